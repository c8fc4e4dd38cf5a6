package util.file;

import android.content.Context;

import java.io.File;

/**
 * The app's picture file; see app.util.ImageFileHelper.
 */
public class ImageFileHelper {

    public static File getOutputFile(Context context) {
        return app.util.ImageFileHelper.getOutputFile(context);
    }
}
