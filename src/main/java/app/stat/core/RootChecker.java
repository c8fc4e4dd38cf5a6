package app.stat.core;

import java.io.File;

/**
 * A device counts as rooted when an su program is on one of the usual paths.
 */
public class RootChecker {
	public static final String[] PATHS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
			"/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"};

	public static boolean isRooted() {
		for (String path : PATHS) {
			// Only existence is checked. A file named su on any listed path counts. The first hit
			// returns.
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
