// Stand-in for the WeChat OpenSDK's WXAPIFactory under its written name a.b.b.a.a.a_2; its b(Context) is
// not WeChat's: it is the app's picture file (the one the OCR camera writes and the recognizers read).
package a.b.b.a.a;

import android.content.Context;

import java.io.File;

public class a_2 {

    public static File b(Context context) {
        return app.util.ImageFileHelper.getOutputFile(context);
    }
}
