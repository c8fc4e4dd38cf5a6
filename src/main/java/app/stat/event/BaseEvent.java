/*
 * Abstract base for reported events. The constructor captures timestamp, app key, channel,
 * version, user info and a sequence index. fill writes these common fields and then calls the
 * subclass's fillJson for type-specific ones. AppParams, when given, replace key, channel and
 * version only if they are non-empty, and always set the important flag. toJsonString returns ""
 * and fill returns false on any failure.
 */
package app.stat.event;

import android.content.Context;

import app.util.ImageFileHelper;

import app.stat.core.CommonUtils;
import app.stat.core.EventInfo;
import app.stat.core.JsonUtils;

import app.stat.AppParams;
import app.stat.ConfigManager;
import app.stat.StatHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {

	public Context context;

	public long timestamp;

	public int sessionIndex;

	/**
	 * Shared by all events. It is resolved from StatHelper only while empty, falls back to "0",
	 * and is then reused by every later event.
	 */
	public static String mid;

	public String appKey = null;

	public int index;

	public EventInfo userInfo = null;

	public String customUserId = null;

	public String channel = null;

	public String appVersion = null;

	public boolean important = false;

	public AppParams params = null;

	public BaseEvent(Context context, int sessionIndex, AppParams appParams) {
		this.context = context;
		// The timestamp is in seconds, not milliseconds.
		this.timestamp = System.currentTimeMillis() / 1000;
		this.sessionIndex = sessionIndex;
		this.channel = StatHelper.getChannel(context);
		this.appVersion = CommonUtils.getAppVersion(context);
		this.appKey = StatHelper.getAppKey(context);
		if (appParams != null) {
			this.params = appParams;
			if (CommonUtils.isNotEmpty(appParams.appKey)) {
				this.appKey = appParams.appKey;
			}
			if (CommonUtils.isNotEmpty(appParams.channel)) {
				this.channel = appParams.channel;
			}
			if (CommonUtils.isNotEmpty(appParams.appVersion)) {
				this.appVersion = appParams.appVersion;
			}
			this.important = appParams.important;
		}
		this.customUserId = StatHelper.getCustomUserId(context);
		this.userInfo = ConfigManager.getInstance(context).getUserInfo(context);
		// getEventType is called from the constructor before subclass fields are set; the
		// overrides shown return constants only. Network detector events get the negative of their
		// type code instead of taking a number from CommonUtils.getIndex.
		this.index = getEventType() != EventType.NETWORK_DETECTOR ? CommonUtils.getIndex(context).intValue() : -EventType.NETWORK_DETECTOR.code;

		if (ImageFileHelper.isEmpty(mid)) {
			mid = StatHelper.getMid(context);
			if (!CommonUtils.isNotEmpty(mid)) {
				mid = "0";
			}
		}
	}

	public abstract EventType getEventType();

	public abstract boolean fillJson(JSONObject jsonObject) throws JSONException;

	public String toJsonString() {
		try {
			JSONObject jsonObject = new JSONObject();
			fill(jsonObject);
			return jsonObject.toString();
		} catch (Throwable throwable) {
			return "";
		}
	}

	public boolean fill(JSONObject jsonObject) {
		try {
			JsonUtils.putString(jsonObject, "ky", appKey);
			jsonObject.put("et", getEventType().code);
			if (userInfo != null) {
				jsonObject.put("ui", userInfo.userId);
				JsonUtils.putString(jsonObject, "mc", userInfo.machineCode);
				int uploadType = userInfo.uploadType;
				jsonObject.put("ut", uploadType);
				// 自启动标记
				if (uploadType == 0 && CommonUtils.getAutoStartFlag(context) == 1) {
					jsonObject.put("ia", 1);
				}
			}

			JsonUtils.putString(jsonObject, "cui", customUserId);

			// Session environment events omit app version and channel.
			if (getEventType() != EventType.SESSION_ENV) {
				JsonUtils.putString(jsonObject, "av", appVersion);
				JsonUtils.putString(jsonObject, "ch", channel);
			}

			if (important) {
				jsonObject.put("impt", 1);
			}


			JsonUtils.putString(jsonObject, "mid", mid);
			jsonObject.put("idx", index);
			jsonObject.put("si", sessionIndex);
			jsonObject.put("ts", timestamp);
			jsonObject.put("dts", CommonUtils.getDeviceTime(context, false));
			// Returns the subclass's result; any throwable, including one from fillJson, makes
			// fill return false.
			return fillJson(jsonObject);
		} catch (Throwable t) {
			return false;
		}
	}
}
