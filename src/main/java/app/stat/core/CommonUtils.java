package app.stat.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.List;

/**
 * Device probes and the caches DeviceInfo and the events share.
 */
public class CommonUtils {
	public static DisplayMetrics displayMetrics = null;
	/** -1 until the root check has run. */
	public static int jailbreakFlag = -1;
	/**
	 * The probes below all log their failures through this one logger and then return a fallback.
	 */
	public static Logger logger = new Logger("MtaSDK");
	public static String sdCardInfo = null;
	public static String sensorTypes = null;
	public static String romInfo = null;
	/** Below zero until the last check time is loaded. */
	public static long lastCheckTime = -1L;

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Null and "" count as empty. Whitespace does not, so " " is not empty.
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static String getAppVersion(Context context) {
		try {
			// Flags 0: only versionName is needed.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Throwable t) {
			logger.exception(t);
			return null;
		}
	}

	/**
	 * The SIM's operator code (MCC+MNC), or null without a phone service.
	 */
	public static String getOperator(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager == null ? null : manager.getSimOperator();
		} catch (Throwable t) {
			logger.exception(t);
			return null;
		}
	}

	/**
	 * Free and total memory in MB, as "free/total".
	 */
	public static String getRamInfo(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			manager.getMemoryInfo(info);
			// Divides by 1,000,000, so the units are decimal megabytes. Integer division drops the
			// rest, e.g. 3,500,999,999 bytes shows as 3500.
			return info.availMem / 1000000L + "/" + info.totalMem / 1000000L;
		} catch (Throwable t) {
			logger.exception(t);
			return null;
		}
	}

	/**
	 * The package that installed the app (the store it came from), or null.
	 */
	public static String getLaunchChannel(Context context) {
		try {
			// Null also when no installer is recorded.
			return context.getPackageManager().getInstallerPackageName(context.getPackageName());
		} catch (Throwable t) {
			logger.exception(t);
			return null;
		}
	}

	public static String getProcessName(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo process : processes) {
					// Matched by pid, so only this process's entry is returned. The result is null
					// when the list lacks it.
					if (process.pid == android.os.Process.myPid()) {
						return process.processName;
					}
				}
			}
		} catch (Throwable t) {
			logger.exception(t);
		}
		return null;
	}

	/**
	 * Number of processors ("n") and the instruction set ("arch").
	 */
	public static JSONObject getCpuInfo(Context context) {
		JSONObject cpu = new JSONObject();
		try {
			// Both puts share one try. If the second fails, the first value is still returned.
			cpu.put("n", Runtime.getRuntime().availableProcessors());
			cpu.put("arch", System.getProperty("os.arch"));
		} catch (Throwable t) {
			logger.exception(t);
		}
		return cpu;
	}

	/**
	 * The next event number: 1, 2, 3... kept across runs.
	 */
	public static synchronized Integer getIndex(Context context) {
		// Synchronized so two calls cannot read the same count and hand out the same number.
		SharedPreferences prefs = PrefsUtils.prefs(context);
		// A missing counter reads 0, so the first call returns 1.
		int index = prefs.getInt("idx", 0) + 1;
		prefs.edit().putInt("idx", index).apply();
		return Integer.valueOf(index);
	}

	/**
	 * 1 when the app's process runs without a screen in front (started by the system), else 0.
	 */
	public static int getAutoStartFlag(Context context) {
		try {
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(info);
			// Larger importance means less visible. Anything past IMPORTANCE_VISIBLE, such as a
			// service or cached process, gives 1.
			return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ? 1 : 0;
		} catch (Throwable t) {
			logger.exception(t);
			// On failure the process counts as started by the user (0).
			return 0;
		}
	}

	/**
	 * The device's clock, in milliseconds when millis is true, else in seconds.
	 */
	public static long getDeviceTime(Context context, boolean millis) {
		// The context is not used.
		long now = System.currentTimeMillis();
		return millis ? now : now / 1000;
	}

	/**
	 * Number of the app's tasks.
	 */
	public static Integer getTaskNumber(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Counts only this app's tasks.
		return Integer.valueOf(manager.getAppTasks().size());
	}
}
