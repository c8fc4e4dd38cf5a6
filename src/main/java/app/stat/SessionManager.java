package app.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current connection: its type (a ConnectivityManager.TYPE_* value, -1 when offline) and its
 * name ("WIFI", "MOBILE"...). Read again on every getInstance.
 */
public class SessionManager {
	public static SessionManager instance;

	public int networkType = -1;
	public String channelName = null;

	/**
	 * Every call refreshes the shared fields before returning them.
	 */
	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager();
		}
		instance.update(context);
		return instance;
	}

	void update(Context context) {
		NetworkInfo info = null;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = manager.getActiveNetworkInfo();
		} catch (Throwable ignored) {
		}
		// A network that exists but is not connected also counts as offline (-1, null).
		if (info != null && info.isConnected()) {
			networkType = info.getType();
			channelName = info.getTypeName();
		} else {
			networkType = -1;
			channelName = null;
		}
	}
}
