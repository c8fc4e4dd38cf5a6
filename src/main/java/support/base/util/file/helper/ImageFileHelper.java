package support.base.util.file.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import app.lang.LangDirection;
import app.translate.Translator;

import com.youdao.localtransengine.TransEngine;
import com.youdao.sdk.ydtranslate.Translate;

/**
 * Helpers of the offline translator: the licence check, a permission check and the sentence
 * engine's lookup.
 */
public class ImageFileHelper {
    public static boolean isAuthorized() {
        return lib.sdk.core.util.helper.ImageFileHelper.isAuthorized();
    }

    public static boolean hasPermission(Context context, String permission) {
        // False for a null context. checkCallingOrSelfPermission also counts a permission held by
        // a process calling in over IPC.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The sentence engine's translation of input as a Translate, or null when it has none. */
    public static Translate lookupLine(String input, LangDirection direction) {
        // Needs Translator.appContext, which SDK init sets.
        String result = TransEngine.getInstance().translate(Translator.appContext, input, direction);
        if (result == null) {
            return null;
        }
        return app.support.util.common.helper.ImageFileHelper.buildTranslate(input, result, direction);
    }
}
