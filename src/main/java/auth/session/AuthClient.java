/*
 * Creates the session token for an app id, then uses reflection to look up, configure and start an
 * optional statistics service, storing the classes and methods it finds in AuthStat's static
 * fields. Setup is all-or-nothing: statReady becomes true only if every lookup and call succeeds.
 * Otherwise the exception is printed, and AuthStat.reportCustomEvent does nothing.
 */
package auth.session;

import android.content.Context;

import app.util.text.StringHelper;
import auth.stat.AuthStat;
import common.SdkLog;

import java.lang.reflect.Field;

public class AuthClient {

    public AuthToken session;

    public AuthClient(String appId, Context context) {
        SdkLog.info("openSDK_LOG.QQAuth", "new QQAuth() --start");
        session = new AuthToken(appId);
        // Constructing it forces ArchLibrary's static library-name selection to run if it has not
        // run yet.
        ArchLibrary agent = new ArchLibrary(session);
        String appKey = StringHelper.concatPair("Aqc", session.appId);
        try {
            // Any missing class or method throws here and skips the rest of the block, leaving
            // statReady false.
            AuthStat.statClass = Class.forName("c.e.e.c");
            AuthStat.trackerClass = Class.forName("c.e.e.f");
            AuthStat.trackerClass.getMethod("reportQQ", Context.class, String.class);

            AuthStat.trackEventMethod = AuthStat.trackerClass.getMethod("trackCustomEvent", Context.class, String.class,
                    String[].class);
            AuthStat.trackerClass.getMethod("commitEvents", Context.class, Integer.TYPE);

            AuthStat.enableMethod = AuthStat.statClass.getMethod("setEnableStatService", Boolean.TYPE);

            // Needs enableMethod and statClass, so it must follow the lookups above.
            AuthStat.applyEnableSetting(context, session);
            AuthStat.statClass.getMethod("setAutoExceptionCaught", Boolean.TYPE).invoke(AuthStat.statClass, false);

            AuthStat.statClass.getMethod("setEnableSmartReporting", Boolean.TYPE).invoke(AuthStat.statClass, true);

            // The send period is 24 * 60 = 1440 minutes, one day.
            AuthStat.statClass.getMethod("setSendPeriodMinutes", Integer.TYPE).invoke(AuthStat.statClass, 24 * 60);

            Class<?> strategyClass = Class.forName("c.e.e.e");
            AuthStat.statClass.getMethod("setStatSendStrategy", strategyClass).invoke(AuthStat.statClass,
                    strategyClass.getField("PERIOD").get(null));

            Field field = Class.forName("c.e.e.b.a").getField("VERSION");
            AuthStat.trackerClass.getMethod("startStatService", Context.class, String.class, String.class).invoke(
                    AuthStat.trackerClass, context, appKey, field.get(null));
            // Set last, so reporting is enabled only after the service has started.
            AuthStat.statReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkLog.info("openSDK_LOG.QQAuth", "new QQAuth() --end");
    }

}
