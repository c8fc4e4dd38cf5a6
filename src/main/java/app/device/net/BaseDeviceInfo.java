/*
 * Abstract base for device-info collectors that inherits ParamCollector's parameter map and keeps
 * the Context and the Wi-Fi system service obtained from it at construction.
 */
package app.device.net;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public abstract class BaseDeviceInfo extends ParamCollector {
    public Context context;
    public String imei;
    public String model;
    public WifiManager wifiManager;

    public BaseDeviceInfo(Context context) {
        this.context = context;
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns the string's length capped at 3, so "ab" gives 2 and "abcdef" gives 3.
     */
    public final int clampLength(String str) {
        return Math.min(3, str.length());
    }
}
