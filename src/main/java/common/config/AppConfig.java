package common.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one app id, kept in the preferences file "auth.config.&lt;appId&gt;". A missing
 * setting reads as false.
 */
public class AppConfig {
	/**
	 * One instance per appId, kept for the life of the process; getInstance fills it.
	 */
	public static final Map<String, AppConfig> instances = new HashMap<String, AppConfig>();

	public SharedPreferences prefs;

	public AppConfig(Context context, String appId) {
		// The application context is kept, so the cached instance holds no Activity alive.
		prefs = context.getApplicationContext().getSharedPreferences("auth.config." + appId, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call for an appId uses context; later calls return the cached instance
	 * whatever context is passed.
	 */
	public static synchronized AppConfig getInstance(Context context, String appId) {
		AppConfig config = instances.get(appId);
		if (config == null) {
			config = new AppConfig(context, appId);
			instances.put(appId, config);
		}
		return config;
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}
}
