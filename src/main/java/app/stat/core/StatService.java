/*
 * Merges the shared DeviceInfo with channel and task data into an event's JSON. One DeviceInfo is
 * created lazily by the synchronized getDeviceInfo and kept in a static field. Each instance reads
 * the task number and channel name when it is built. fillEventData nests the device data under
 * "ev" as an object, or under "errkv" as a string when a thread is given, and adds extraInfo as
 * "eva" when it has entries.
 */
package app.stat.core;

import android.content.Context;

import app.stat.SessionManager;

import org.json.JSONObject;

public class StatService {
	public Integer taskNumber = null;
	public String channelName = null;
	public static DeviceInfo deviceInfo;
	public static JSONObject extraInfo = new JSONObject();
	public static Logger logger = CommonUtils.getLogger();


	/**
	 * Any exception is only logged. If DeviceInfo construction throws, taskNumber and channelName
	 * stay null and fillEventData writes no device data.
	 */
	public StatService(Context context) {
		try {
			getDeviceInfo(context);
			taskNumber = CommonUtils.getTaskNumber(context.getApplicationContext());
			channelName = SessionManager.getInstance(context).channelName;
		} catch (Throwable throwable) {
			if (logger.enabled)
				logger.logException(throwable);
		}
	}

	public void fillEventData(JSONObject jsonObject, Thread t) {
		JSONObject kvJsonObject = new JSONObject();
		try {
			if (deviceInfo != null) {
				deviceInfo.fillDeviceInfo(kvJsonObject, t);
			}
			JsonUtils.putString(kvJsonObject, "cn", channelName);
			if (taskNumber != null)
				kvJsonObject.put("tn", taskNumber);

			Object object = kvJsonObject;
			String key = "ev";
			if (t != null) {
				object = kvJsonObject.toString();
				key = "errkv";
			}
			// All failures, including JSONException from DeviceInfo, are logged and swallowed, so
			// the caller's JSON may be left partly filled.
			jsonObject.put(key, object);
			if (extraInfo != null && extraInfo.length() > 0) {
				jsonObject.put("eva", extraInfo);
			}
		} catch (Throwable throwable) {
			if (logger.enabled)
				logger.logException(throwable);
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. If the constructor
	 * throws, the field stays null and a later call tries again.
	 */
	public static synchronized DeviceInfo getDeviceInfo(Context context) {
		if (deviceInfo == null) {

			deviceInfo = new DeviceInfo(context.getApplicationContext(), null);
		}
		return deviceInfo;
	}

}
