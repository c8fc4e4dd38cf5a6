/*
 * Wraps a Context to supply device parameters through DeviceInfoCollector and to read the SSID of
 * the current Wi-Fi connection.
 */
package app.device.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.translate.sdk.util.DeviceInfoCollector;

import java.util.Map;

public class NetworkInfo {
    public Context context;

    public NetworkInfo(Context context) {
        this.context = context;
    }

    public Map<String, String> getParams() {
        // A new collector is built on every call.
        return new DeviceInfoCollector(this.context).getParams();
    }

    public String getWifiSsid() {
        WifiManager wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // A null SSID is returned as an empty string.
        if (ssid == null) {
            return "";
        }
        // The SSID may be reported wrapped in double quotes.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            // A reported value of "net" with its quotes becomes net.
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
