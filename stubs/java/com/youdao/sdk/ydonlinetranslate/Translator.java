// Stand-in for the Youdao online translation SDK (not served): the online text translator.
package com.youdao.sdk.ydonlinetranslate;

import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.ydonlinetranslate.other.TranslateCallback;
import com.youdao.sdk.ydtranslate.TranslateListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates text between two service language codes ("zh-CHS", "en"). No translation service is
 * served here, so the translation is the text unchanged; the reply has the service's JSON shape and
 * goes to the listener through the SDK's TranslateCallback, on the main thread.
 */
public class Translator {

    private final String from;
    private final String to;

    private Translator(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public static Translator getInstance(String from, String to) {
        return new Translator(from, to);
    }

    public void lookup(final String input, final String requestId, TranslateListener listener) {
        final TranslateCallback callback = new TranslateCallback(listener, input, requestId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(reply(input));
            }
        });
    }

    private String reply(String input) {
        try {
            return new JSONObject().put("errorCode", "0").put("query", input)
                    .put("translation", new JSONArray().put(input)).put("l", from + "2" + to).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
