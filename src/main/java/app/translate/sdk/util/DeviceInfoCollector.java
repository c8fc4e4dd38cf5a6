package app.translate.sdk.util;

import android.content.Context;
import android.os.Build;

import app.device.net.BaseDeviceInfo;
import app.device.net.NetworkInfo;
import app.device.net.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The device parameters the SDK sends with its requests: model, OS version, package, time zone
 * and the Wi-Fi network name.
 */
public class DeviceInfoCollector extends BaseDeviceInfo {

    public DeviceInfoCollector(Context context) {
        super(context);
    }

    /**
     * Values are read again on every call.
     */
    public Map<String, String> getParams() {
        addParam("model", Build.MODEL);
        addParam("mid", Build.VERSION.RELEASE);
        addParam("pkg", context.getPackageName());
        addParam("timezone", TimeUtils.getTimezoneOffset());
        addParam("ssid", new NetworkInfo(context).getWifiSsid());
        // A copy is returned, so changes by the caller do not reach params.
        return new HashMap<String, String>(params);
    }
}
