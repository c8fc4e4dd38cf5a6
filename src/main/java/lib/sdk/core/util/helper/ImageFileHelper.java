package lib.sdk.core.util.helper;

import app.translate.Translator;

/**
 * The SDK's licence check: offline translation runs only once SDK init has been granted
 * ({@link Translator#initialized}, set by the update/licence reply together with the native check).
 */
public class ImageFileHelper {
    public static boolean isAuthorized() {
        // Only reads the flag; it never starts init or repeats the native check.
        return Translator.initialized;
    }
}
