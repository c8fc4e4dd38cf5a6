package common;

import android.util.Log;

/**
 * Log of the bundled QQ-connect code.
 */
public class SdkLog {
	/**
	 * Logs at info level under the caller's tag; nothing is filtered here.
	 */
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
