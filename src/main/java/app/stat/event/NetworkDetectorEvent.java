/*
 * Event built with a fixed app key from static params and session index 0; it writes the app's own
 * key as "actky". BaseEvent gives this type a negative index, so it does not consume the shared
 * sequence.
 */
package app.stat.event;

import android.content.Context;

import app.stat.core.JsonUtils;

import app.stat.AppParams;
import app.stat.StatHelper;

import org.json.JSONObject;

public class NetworkDetectorEvent extends BaseEvent {
    public final static AppParams detectorParams = new AppParams();

	static {
		detectorParams.appKey = "APP_KEY_PLACEHOLDER";
	}

	public NetworkDetectorEvent(Context context) {
		super(context, 0, detectorParams);
	}

	@Override
	public EventType getEventType() {
		return EventType.NETWORK_DETECTOR;
	}

	@Override
	public boolean fillJson(JSONObject jsonObject) {
		JsonUtils.putString(jsonObject, "actky", StatHelper.getAppKey(context));
		return true;
	}
}
