package host;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Starts the stand-in servers on this machine and points the app's service settings at them
 * (the "setting" preference named after each host the code calls).
 */
public class StandIns {

    public static void start(Context context) throws Exception {
        SharedPreferences.Editor settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        settings.putString("updateinfo.youdao.com", LicenceServer.start());
        settings.putString(AppServer.HOST, AppServer.start());
        settings.putString(WeChatServer.HOST, WeChatServer.start()).putString(WeChatServer.AVATAR_HOST, WeChatServer.start());
        settings.putString(WeChatPayServer.HOST, WeChatPayServer.start());
        settings.commit();
    }
}
