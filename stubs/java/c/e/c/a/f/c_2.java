// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): IWXAPI.
package c.e.c.a.f;

import android.content.Intent;

public interface c_2 {

    /** registerApp(appId). */
    boolean a(String appId);

    /** handleIntent(intent, handler): hands WeChat's reply in the intent to the handler. */
    boolean a(Intent intent, d_2 handler);

    /** sendReq(req): hands the request to the WeChat app. */
    boolean a(c.e.c.a.b.a_2 req);
}
