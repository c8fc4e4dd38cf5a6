/*
 * Chooses the native library base name for the device ABI in a static initializer, which runs once
 * when the class is first used. Instances only pass their token to AuthBase.
 */
package auth.session;

import android.os.Build;

import auth.base.AuthBase;
import common.SdkLog;

public class ArchLibrary extends AuthBase {
    /**
     * Replaced by the static block: arm64-v8a, x86 and x86_64 get their own suffixed names, while
     * any other ABI keeps the default name.
     */
    public static String libName = "libwbsafeedit";

    static {
        // 将so库名拼接
        String libNameWithSuffix = libName + ".so";
        String archName = null;
        archName = Build.CPU_ABI;
        // A null or empty ABI is treated the same as an unrecognized one, and the ABI comparisons
        // below ignore case.
        if (archName == null || archName.equals("")) {
            // 如果cpu abi为空, 默认获取arm架构库
            libName = "libwbsafeedit";
            libNameWithSuffix = libName + ".so";
            SdkLog.info("openSDK_LOG.AuthAgent", "is arm(default) architecture");
        } else if (archName.equalsIgnoreCase("arm64-v8a")) {
            libName = "libwbsafeedit_64";
            libNameWithSuffix = libName + ".so";
            SdkLog.info("openSDK_LOG.AuthAgent", "is arm64-v8a architecture");
        } else if (archName.equalsIgnoreCase("x86")) {
            libName = "libwbsafeedit_x86";
            libNameWithSuffix = libName + ".so";
            SdkLog.info("openSDK_LOG.AuthAgent", "is x86 architecture");
        } else if (archName.equalsIgnoreCase("x86_64")) {
            libName = "libwbsafeedit_x86_64";
            libNameWithSuffix = libName + ".so";
            SdkLog.info("openSDK_LOG.AuthAgent", "is x86_64 architecture");
        } else {
            // 如果是其他cpu abi，默认获取arm架构库
            libName = "libwbsafeedit";
            libNameWithSuffix = libName + ".so";
            SdkLog.info("openSDK_LOG.AuthAgent", "is arm(default) architecture");
        }
    }
	public ArchLibrary(AuthToken token)
	{
		super(token);

	}
}
