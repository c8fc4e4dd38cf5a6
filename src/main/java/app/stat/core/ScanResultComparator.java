package app.stat.core;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/**
 * Strongest signal first.
 */
public class ScanResultComparator implements Comparator<ScanResult> {
	@Override
	public int compare(ScanResult a, ScanResult b) {
		// b comes first, so higher levels sort earlier: -40 before -70.
		return Integer.compare(b.level, a.level);
	}
}
