package app.stat;

import android.content.Context;
import android.provider.Settings;

import app.stat.core.CommonUtils;
import app.stat.core.EventInfo;
import app.stat.core.PrefsUtils;

import java.util.UUID;

/**
 * Holds the stored user record. The first run makes the user id and keeps it with its time; that
 * run's record has upload type 0 (new user), later runs' 1.
 */
public class ConfigManager {
	public static ConfigManager instance;

	public EventInfo userInfo;

	/**
	 * The context is not used here, only by getUserInfo.
	 */
	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * Built once and cached. Later calls return the same record even if the preferences change.
	 */
	public synchronized EventInfo getUserInfo(Context context) {
		if (userInfo == null) {
			String userId = PrefsUtils.getString(context, "ui", null);
			int uploadType = 1;
			long timestamp = PrefsUtils.getLong(context, "ui.ts", 0L);
			// A missing or empty stored id counts as a first run.
			if (!CommonUtils.isNotEmpty(userId)) {
				userId = UUID.randomUUID().toString().replace("-", "");
				uploadType = 0;
				// Kept in seconds, e.g. 1234567 ms is stored as 1234.
				timestamp = System.currentTimeMillis() / 1000;
				// apply() writes in the background. The id is used for this run either way.
				PrefsUtils.prefs(context).edit().putString("ui", userId).putLong("ui.ts", timestamp).apply();
			}
			String machineCode = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			EventInfo info = new EventInfo(userId, machineCode, uploadType);
			info.deviceId = StatHelper.getMid(context);
			info.appId = StatHelper.getAppKey(context);
			info.timestamp = timestamp;
			userInfo = info;
		}
		return userInfo;
	}
}
