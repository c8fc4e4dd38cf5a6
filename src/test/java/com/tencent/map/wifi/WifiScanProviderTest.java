/*
 * Robolectric tests of WifiScanProvider's ScanReceiver, fed with results set on the shadowed
 * WifiManager. Each test assigns the manager to the provider's wifiManager field directly, builds
 * the inner receiver from that provider and calls onReceive with the scan-results action. It then
 * checks the receiver's keptResults and the provider's snapshot.
 */
package com.tencent.map.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiScanProviderTest {

    @Test
    public void scanBroadcastKeepsASnapshotOfTheResults() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<ScanResult>(Arrays.asList(
                ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", -40, 2412),
                ShadowScanResult.newInstance("cafe", "66:77:88:99:aa:bb", "", -70, 2437)));
        shadowOf(wifi).setScanResults(results);

        WifiScanProvider scanner = new WifiScanProvider();
        scanner.wifiManager = wifi;
        WifiScanProvider.ScanReceiver receiver = scanner.new ScanReceiver();
        receiver.onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        assertEquals(2, scanner.snapshot.results.size());
        // The snapshot keeps the scan's order, so index 1 is the second result.
        assertEquals("66:77:88:99:aa:bb", scanner.snapshot.results.get(1).BSSID);
        // the snapshot is a copy: later scans leave it as it was
        receiver.keptResults.clear();
        assertEquals(2, scanner.snapshot.results.size());
    }

    @Test
    public void aSuddenDropIsMergedIntoTheKeptResultsOnce() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiScanProvider scanner = new WifiScanProvider();
        scanner.wifiManager = wifi;
        WifiScanProvider.ScanReceiver receiver = scanner.new ScanReceiver();
        shadowOf(wifi).setScanResults(Arrays.asList(scan("a"), scan("b"), scan("c"), scan("d")));
        receiver.onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        // Four kept, then two seen: one of them new, merged in.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("a"), scan("e")));
        receiver.onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // a, b, c and d were kept and a, e were seen; only e is new, so 4 + 1 = 5.
        assertEquals(5, receiver.keptResults.size());
        // The next scan replaces them.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("f"), scan("g"), scan("h")));
        receiver.onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // f, g and h replace the five instead of being merged, and the snapshot follows with 3.
        assertEquals(3, receiver.keptResults.size());
        assertEquals(3, scanner.snapshot.results.size());
    }

    private static ScanResult scan(String bssid) {
        // SSID and BSSID are both the given name, and the level and frequency are the same for
        // all, so results differ only by that name.
        return ShadowScanResult.newInstance(bssid, bssid, "", -50, 2412);
    }
}
