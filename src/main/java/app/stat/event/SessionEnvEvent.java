/*
 * Session environment event that writes the upload type, the supplied config, a flag for more than
 * a day since the last check, and full device data from StatService in ordinary mode.
 */
package app.stat.event;

import android.content.Context;
import android.text.format.DateUtils;

import app.stat.core.CommonUtils;
import app.stat.core.PrefsUtils;
import app.stat.core.StatService;

import app.stat.AppParams;

import org.json.JSONException;
import org.json.JSONObject;

// 会话环境事件
public class SessionEnvEvent extends BaseEvent {
	public JSONObject config = null;
	public StatService statManager;

	public SessionEnvEvent(Context context, int sessionIndex, JSONObject config, AppParams appParams) {
		super(context, sessionIndex, appParams);
		// Building a StatService here also creates the shared DeviceInfo if it does not exist yet.
		this.statManager = new StatService(context);
		this.config = config;
	}

	@Override
	public EventType getEventType() {
		return EventType.SESSION_ENV;
	}

	@Override
	public boolean fillJson(JSONObject jsonObject) throws JSONException {
		if (userInfo != null) {
			jsonObject.put("ut", userInfo.uploadType);
		}

		if (config != null) {
			jsonObject.put("cfg", config);
		}

		// A negative value means the time has not been loaded yet. It is read from preferences
		// with a default of 0, so with nothing stored the day check below always passes.
		if (CommonUtils.lastCheckTime < 0) {
			CommonUtils.lastCheckTime = PrefsUtils.getLong(context, "mta.qq.com.checktime", 0L);
		}
		// 距上次检查超过一天
		if (Math.abs(System.currentTimeMillis() - CommonUtils.lastCheckTime) > DateUtils.DAY_IN_MILLIS) {
			jsonObject.put("ncts", 1);
		}

		statManager.fillEventData(jsonObject, null);
		return true;
	}
}
