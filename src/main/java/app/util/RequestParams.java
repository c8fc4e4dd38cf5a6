package app.util;

import android.content.Context;

import app.translate.sdk.util.DeviceInfoCollector;

import java.util.Map;

/**
 * The common parameters of an SDK request: the device parameters plus the app key.
 */
public class RequestParams {
    public final Context context;
    public String appKey;

    public RequestParams(Context context) {
        this.context = context;
    }

    public Map<String, String> build() {
        Map<String, String> params = new DeviceInfoCollector(context).getParams();
        // Put last, so it replaces any "appKey" among the device parameters. A null key is stored
        // as null.
        params.put("appKey", appKey);
        return params;
    }
}
