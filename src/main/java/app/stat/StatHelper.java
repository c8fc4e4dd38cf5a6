package app.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.stat.core.CommonUtils;
import app.stat.core.PrefsUtils;

import java.util.UUID;

/**
 * Statistics settings of the app. The key and channel come from the preferences ("appKey",
 * "channel") or else from the manifest's meta-data of the same names; the user ids from the
 * preferences. The mid (this install's id) is made once and kept.
 */
public class StatHelper {

	public static String getAppKey(Context context) {
		return setting(context, "appKey");
	}

	public static String getChannel(Context context) {
		return setting(context, "channel");
	}

	/**
	 * "cui" and "qq" are only read here. Nothing in this class writes them.
	 */
	public static String getCustomUserId(Context context) {
		return PrefsUtils.getString(context, "cui", null);
	}

	public static String getQq(Context context) {
		return PrefsUtils.getString(context, "qq", null);
	}

	/**
	 * Synchronized so two first calls cannot each make and store a different mid.
	 */
	public static synchronized String getMid(Context context) {
		String mid = PrefsUtils.getString(context, "mid", null);
		// An empty stored mid is replaced, the same as a missing one.
		if (!CommonUtils.isNotEmpty(mid)) {
			mid = UUID.randomUUID().toString().replace("-", "");
			PrefsUtils.prefs(context).edit().putString("mid", mid).apply();
		}
		return mid;
	}

	/**
	 * Logger writes straight to android.util.Log, which keeps nothing back, so there is nothing to
	 * flush.
	 */
	public static void flushLog() {
	}

	static String setting(Context context, String key) {
		String value = PrefsUtils.getString(context, key, null);
		// A preference set to "" falls through to the manifest.
		if (CommonUtils.isNotEmpty(value)) {
			return value;
		}
		try {
			// Without GET_META_DATA, metaData is not filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null) {
				// Manifest values may be numbers or booleans. String.valueOf gives their text,
				// e.g. 123 becomes "123".
				return String.valueOf(metaData.get(key));
			}
		} catch (Throwable ignored) {
		}
		// Reached on any failure as well, e.g. an unknown package, so the result is the same as
		// having no value.
		return null;
	}
}
