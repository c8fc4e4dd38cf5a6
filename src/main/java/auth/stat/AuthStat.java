package auth.stat;

import android.content.Context;

import auth.session.AuthToken;
import common.config.AppConfig;

import java.lang.reflect.Method;

public class AuthStat {
    /**
     * Set true by AuthClient only after every reflective lookup and the service start succeed;
     * until then, events are dropped.
     */
    public static boolean statReady = false;

    /** Class on which the event tracking methods are invoked. */
    public static Class<?> trackerClass;
    /** Class on which the stat service settings are invoked. */
    public static Class<?> statClass;
    /** Used to track the specified event. */
    public static Method trackEventMethod = null;
    /** Used to set whether the stat module is enable. */
    public static Method enableMethod = null;

    /**
     * Applies the app's "Common_ta_enable" setting to the stat service.
     */
    public static void applyEnableSetting(Context fragmentAct, AuthToken session) {
        try {
            // The config flag is read again on every report, so a change applies to the next
            // event. Any failure, including an unassigned method, is printed and ignored.
            if (AppConfig.getInstance(fragmentAct, session.appId).getBoolean("Common_ta_enable")) {
                enableMethod.invoke(statClass, true);
            } else {
                enableMethod.invoke(statClass, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportCustomEvent(Context fragmentAct, AuthToken session, String key, String... dimensionArr) {
        // Events are dropped silently when the stat service never started.
        if (!statReady) {
            return;
        }
        applyEnableSetting(fragmentAct, session);
        try {
            // the varargs array is passed as the String[] parameter of the reflected method
            trackEventMethod.invoke(trackerClass, fragmentAct, key, dimensionArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
