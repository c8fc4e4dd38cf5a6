// Stand-in for the WeChat OpenSDK's WXAPIFactory (a, c). b(Context) is not WeChat: it is the app's
// own picture file, the one the OCR camera writes (app.util.ImageFileHelper.getOutputFile).
package a.b.b.a.a;

import android.content.Context;

import java.io.File;

public class a_2 {

    /** createWXAPI(context, appId, checkSignature). */
    public static c.e.c.a.f.c_2 a(Context context, String appId, boolean checkSignature) {
        return new c.e.c.a.f.b_2(context, appId);
    }

    /** createWXAPI(context, appId). */
    public static c.e.c.a.f.c_2 c(Context context, String appId) {
        return a(context, appId, false);
    }

    public static File b(Context context) {
        return app.util.ImageFileHelper.getOutputFile(context);
    }
}
