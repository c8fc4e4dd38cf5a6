/*
 * Loads a native library, stores the application context and key in static fields, and on
 * construction sends a signed update request. Signing happens in two stages. TranslateSdk signs
 * the key with a random salt, and the encoded query string holding that signature then goes to
 * RequestHelper.signParams, whose two outputs are the only query values sent.
 */
package app.translate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.ydtranslate.TranslateSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.sdk.common.translate.DeviceInfo;
import com.lorritor.phototranslatejun.app.MyApplication;
import common.helper.RequestHelper;
import app.device.net.UpdateCallback;
import app.util.RequestParams;

public class Translator {
    static {
        System.loadLibrary("dict-parser");
    }

    public static Context appContext;
    public static String appKey;
    public static boolean initialized;
    public static Translator instance;

    public Translator(Context context, String key) {
        Context appContext = context.getApplicationContext();
        this.appContext = appContext;
        this.appKey = key;
        // On devices whose manufacturer string equals this value, the bootstrap, the handler
        // message and the update request are all skipped, and only the static fields are set.
        if (!DeviceInfo.manufacturer.equals("oppo")) {
            Bootstrap.init(appContext);
            if ((Bootstrap.client != null) && (Bootstrap.client.dispatcher != null) && (Bootstrap.client.dispatcher.handler != null))
                Bootstrap.client.dispatcher.handler.sendEmptyMessage(1);
            Context requestContext = this.appContext;
            HashMap updateQuery = new HashMap();
            String currentKey = this.appKey;
            RequestParams requestParams = new RequestParams(requestContext);
            requestParams.appKey = currentKey;
            Map<String, String> params = requestParams.build();
            // The salt is in 0 to 999 and is both signed and sent as the salt parameter, so both
            // must use this one value.
            int i = new Random().nextInt(1000);
            String sign = new TranslateSdk().sign(requestContext, currentKey, "",
                    String.valueOf(i), "", "v1");
            params.put("q", "");
            params.put("salt", String.valueOf(i));
            params.put("signType", "v1");
            params.put("docType", "json");
            params.put("sign", sign);
            params.put("offline", "0");
            params.put("version", "v2");
            StringBuilder builder = new StringBuilder("");
            for (Map.Entry entry : params.entrySet()) {
                String name = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Empty values are left out, so q, set to an empty string, is signed but not
                // included; each kept pair is URL-encoded and ends with &, for example
                // "salt=42&docType=json&", in the map's iteration order.
                if (!TextUtils.isEmpty(value)) {
                    builder.append(name);
                    builder.append("=");
                    builder.append(Uri.encode(value));
                    builder.append("&");
                }
            }
            // Only the first two strings from signParams are sent, as s and et; the built query
            // string is not sent on its own.
            String[] signed = RequestHelper.signParams(builder.toString());
            updateQuery.put("s", signed[0]);
            updateQuery.put("et", signed[1]);
            RequestHelper.request(MyApplication.serviceUrl("http://updateinfo.youdao.com/update?"), updateQuery, new UpdateCallback(requestContext), 10000);
        }
    }
}
