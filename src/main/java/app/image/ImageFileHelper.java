package app.image;

import android.content.Context;
import android.util.Base64;

import java.io.File;

/**
 * The app's picture file, and Base64 for the pictures sent to the recognizers.
 */
public class ImageFileHelper {

    public static File getImageFile(Context context) {
        return app.util.ImageFileHelper.getOutputFile(context);
    }

    public static String toBase64(byte[] data) {
        // NO_WRAP keeps the encoding on one line, with no line breaks inserted every 76
        // characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
