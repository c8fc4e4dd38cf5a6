/*
 * Keeps the latest Wi-Fi scan list from system broadcasts. On a scan-results or Wi-Fi-state
 * action, ScanReceiver reads wifiManager.getScanResults() and folds the list into keptResults.
 * Unless it merged a small list, it also stores a new ScanSnapshot copy in the outer snapshot
 * field. wifiManager has to be set before broadcasts arrive; while it is null every read gives
 * null and update keeps the old list.
 */
package com.tencent.map.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public final class WifiScanProvider {
	
	public WifiManager wifiManager;
	public ScanSnapshot snapshot;
	public int version;
	public final class ScanSnapshot implements Cloneable {
		public List<ScanResult> results=null;
		/**
		 * Copies the list so later changes to keptResults do not alter the snapshot; the
		 * ScanResult objects themselves are shared.
		 */
		public ScanSnapshot(List<ScanResult> results, long time, int wifiStateCode) {
			if (results != null) {
				this.results=new ArrayList<ScanResult>();
				for (ScanResult sr : results)
					this.results.add(sr);
			}
		}
		@Override
		public final Object clone() {  
			ScanSnapshot copy = null;  
			try {
				copy = (ScanSnapshot) super.clone();  
			} catch (Exception ex) {
			}
			// super.clone copies the field by reference, so the list is copied again to keep the
			// two apart.
			if (results != null) {
				copy.results=new ArrayList<ScanResult>();
				copy.results.addAll(results);
			}
			return copy;  
        } 
	}
		
	public final class ScanReceiver extends BroadcastReceiver {
		public List<ScanResult> keptResults;
		/**
		 * Last EXTRA_WIFI_STATE seen, or WIFI_STATE_UNKNOWN when the extra is absent; it is passed
		 * into each snapshot.
		 */
		public int wifiState;
		public boolean merging;
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(
					android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION))
				wifiState = intent
						.getIntExtra(
								android.net.wifi.WifiManager.EXTRA_WIFI_STATE,
								WifiManager.WIFI_STATE_UNKNOWN);

			if (intent
					.getAction()
					.equals(
							android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
					|| intent
							.getAction()
							.equals(
									android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)) {

				List<ScanResult> results = null;
				if (wifiManager != null)
					results = wifiManager.getScanResults();
				
				// A state change with no results returns before touching keptResults or the
				// snapshot.
				if (intent.getAction().equals(
						android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION))
					if (results == null || results.size() == 0)
						return;

				// A drop from at least 4 kept results to at most 2 is merged into the previous
				// list, and only once, because merging is set. The next event replaces the list.
				if (!merging && keptResults!=null && keptResults.size()>=4 && results!=null && results.size()<=2)
				{
					merging=true;
					update(results);
				}else{
					merging=false;
					update(results);
					snapshot = new ScanSnapshot(
							keptResults, System.currentTimeMillis(), wifiState);
				}
			}
		}
		/**
		 * Null results leave the kept results as they are.
		 */
		public final void update(List<ScanResult> results){
			if (results==null)
				return;
			if (merging)
			{
				if (keptResults==null)
					keptResults=new ArrayList<ScanResult>();
				
				// Each new result removes the first kept entry with the same BSSID within the
				// first size positions and is appended at the end, so kept A, B, C merged with B
				// gives A, C, B.
				int size=keptResults.size();
				
				for (ScanResult sr : results)
				{
					for (int i=0;i<size;i++)
					{
						if (keptResults.get(i).BSSID.equals(sr.BSSID))
						{
							keptResults.remove(i);
							break;
						}
					}
					keptResults.add(sr);
				}
				
			}else{
				// Replace mode. The kept list becomes exactly a copy of results.
				if (keptResults==null)
					keptResults=new ArrayList<ScanResult>();
				else
					keptResults.clear();
				for (ScanResult sr : results)
					keptResults.add(sr);
			}
		}
	}
}
