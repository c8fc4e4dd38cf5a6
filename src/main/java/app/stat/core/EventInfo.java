/*
 * Holds the user identity attached to events and serializes it in toString as a compact JSON
 * string.
 */
package app.stat.core;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo {
	// 用户ID
	public String userId = null;

	// 机器码
	public String machineCode = null;
	public String appId = null;

	// 设备ID
	public String deviceId = "0";

	// 信息版本号，初始为0
	public int version = 0;

	// 上报类型
	public int uploadType = -1;
	// 时间戳
	public long timestamp = 0;

	/**
	 * Only three fields are set here. deviceId keeps "0", appId keeps null, and version and
	 * timestamp keep 0 until assigned directly.
	 */
	public EventInfo(String userId, String machineCode, int uploadType) {
		this.userId = userId;
		this.machineCode = machineCode;
		this.uploadType = uploadType;
	}

	@Override
	public String toString() {
		// A JSONException is swallowed, so the string contains whatever keys were added before the
		// failure.
		JSONObject jsonObject = new JSONObject();
		try {
			JsonUtils.putString(jsonObject, "ui", userId);
			JsonUtils.putString(jsonObject, "mc", machineCode);
			JsonUtils.putString(jsonObject, "mid", deviceId);
			JsonUtils.putString(jsonObject, "aid", appId);
			jsonObject.put("ts", timestamp);
			jsonObject.put("ver", version);
		} catch (JSONException ignored) {
		}
		return jsonObject.toString();
	}

}
