package common.helper;

import android.text.TextUtils;
import android.util.Base64;

import app.device.net.HttpPostTask;
import app.translate.TranslateCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Helpers of SDK init: empty test, packing the update query, and posting a request on its own
 * thread.
 */
public class RequestHelper {
    public static boolean isEmpty(String s) {
        // True for null as well as for "".
        return TextUtils.isEmpty(s);
    }

    /**
     * Packs a query string for the update request: {@code s} is the query Base64-encoded (URL-safe,
     * no wrap) and {@code et} names that encoding.
     */
    public static String[] signParams(String query) {
        // Example: "a=1" gives "YT0x". URL-safe letters and no line breaks let the value go into a
        // form body unescaped; '=' padding is kept.
        String s = Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        return new String[]{s, "base64"};
    }

    /** Posts params to url on a new thread (HttpPostTask); callback gets the reply or the error. */
    public static void request(String url, Map params, TranslateCallback callback, int timeout) {
        // Returns at once; the callback runs on the new thread, not the caller's.
        new Thread(new HttpPostTask(params, url, timeout, callback), "youdao-request").start();
    }
}
