package app.util.image;

import android.content.Context;

import java.io.File;

/**
 * The app's picture file and the short on-screen notes; see app.util.ImageFileHelper.
 */
public class ImageFileHelper {

    public static File createOutputFile(Context context) {
        return app.util.ImageFileHelper.getOutputFile(context);
    }

    public static void showToast(String text) {
        app.util.ImageFileHelper.showToast(text);
    }
}
