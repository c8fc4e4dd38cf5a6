package app.stat.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for permission checks, Wi-Fi and the event JSON.
 */
public class JsonUtils {

	/**
	 * Any failure of the check counts as not granted.
	 */
	public static boolean checkPermission(Context context, String permission) {
		try {
			// During an IPC call this also accepts a permission held by the calling process, not
			// only by this app.
			return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * The connected Wi-Fi, or null without a Wi-Fi service.
	 */
	public static WifiInfo getWifiInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager == null ? null : wifiManager.getConnectionInfo();
	}

	/**
	 * Writes the value only when it is not null or empty.
	 */
	public static void putString(JSONObject jsonObject, String key, String value) {
		// Null or empty leaves the key out entirely (not null or ""), so readers must allow for a
		// missing key.
		if (CommonUtils.isNotEmpty(value)) {
			try {
				jsonObject.put(key, value);
			} catch (JSONException e) {
				// If the put fails, it is logged and the object is left unchanged.
				CommonUtils.logger.exception(e);
			}
		}
	}
}
