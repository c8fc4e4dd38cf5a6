/*
 * Network monitor event carrying the operator, the session's channel name and a subscriber place.
 */
package app.stat.event;

import android.content.Context;

import app.stat.core.CommonUtils;
import app.stat.core.JsonUtils;

import app.stat.AppParams;
import app.stat.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

// 网络监控事件
public class NetworkMonitorEvent extends BaseEvent {
	/**
	 * Static and resolved on first construction, so every instance in the process reports the same
	 * operator.
	 */
	public static String operatorName;
	public String carrierName = null;
	public String subscriberPlace = null;

	public NetworkMonitorEvent(Context context, int sessionIndex, AppParams appParams) {
		super(context, sessionIndex, appParams);
		carrierName = SessionManager.getInstance(context).channelName;

		if (operatorName == null) {
			operatorName = CommonUtils.getOperator(context);
		}
	}

	@Override
	public EventType getEventType() {
		return EventType.NETWORK_MONITOR;
	}

	@Override
	public boolean fillJson(JSONObject jsonObject) throws JSONException {
		JsonUtils.putString(jsonObject, "op", operatorName);
		JsonUtils.putString(jsonObject, "cn", carrierName);
		// org.json removes the key when put is given null, so "sp" is absent while subscriberPlace
		// is null.
		jsonObject.put("sp", subscriberPlace);
		return true;
	}
}
