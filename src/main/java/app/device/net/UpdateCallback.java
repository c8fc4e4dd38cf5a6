package app.device.net;

import android.content.Context;

import app.translate.TranslateCallback;
import app.translate.TranslateError;
import app.translate.Translator;
import app.util.AppLog;

import com.youdao.sdk.ydtranslate.DictParser;

import org.json.JSONObject;

/**
 * Handles the reply of SDK init's update/licence request: the SDK counts as authorized only when
 * the server grants the key ({@code "errorCode":"0"}) and the native library's check of the app
 * agrees; any other reply or a failed request leaves it unauthorized.
 */
public class UpdateCallback implements TranslateCallback {
    public final Context context;

    public UpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        String errorCode = null;
        try {
            // optString with a null fallback leaves errorCode null when the key is absent; a reply
            // that isn't JSON is logged and also leaves it null.
            errorCode = new JSONObject(result).optString("errorCode", null);
        } catch (Exception e) {
            AppLog.logWarning("update reply is not json", e);
        }
        // DictParser.check runs only when errorCode is "0". A null errorCode compares false here
        // without throwing.
        Translator.initialized = "0".equals(errorCode) && DictParser.check(context);
        if (!Translator.initialized) {
            AppLog.logWarning("sdk not authorized, errorCode=" + errorCode, null);
        }
    }

    @Override
    public void onError(TranslateError error) {
        // A failed request always clears the flag, even if an earlier reply had set it.
        Translator.initialized = false;
        AppLog.logWarning("update request failed: " + error.name(), null);
    }
}
