/*
 * Every stored statistics value, such as ids, timestamps and the event index, is read and written
 * through this one private preferences file.
 */
package app.stat.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics code's own preferences file.
 */
public class PrefsUtils {
	public static final String FILE = "app.stat";

	public static SharedPreferences prefs(Context context) {
		// The application context is used, so any Context passed in reaches the same file.
		return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}
}
