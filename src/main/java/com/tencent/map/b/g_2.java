package com.tencent.map.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public final class g_2 {
	
	public android.net.wifi.WifiManager a;
	public b_2 c;
	public int b;
	public final class b_2 implements Cloneable {
		public List<ScanResult> a=null;
		/**
		 * The list is copied, so later changes to results do not reach this snapshot. Null stays
		 * null.
		 */
		public b_2(List<ScanResult> results, long time, int wifiStateCode) {
			if (results != null) {
				this.a=new ArrayList<ScanResult>();
				for (ScanResult sr : results)
					this.a.add(sr);
			}
		}
		@Override
		public final Object clone() {  
			b_2 o = null;  
			try {
				o = (b_2) super.clone();  
			} catch (Exception ex) {
			}
			// Copy the list so the clone's list can change on its own. The ScanResult objects are
			// still shared.
			if (a != null) {
				o.a=new ArrayList<ScanResult>();
				o.a.addAll(a);
			}
			return o;  
        } 
	}
		
	public final class a_2 extends BroadcastReceiver {
		public List<ScanResult> b;
		public int a;
		public boolean c;
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Remember the latest Wi-Fi state from the broadcast. WIFI_STATE_UNKNOWN is used when
			// the extra is absent.
			if (intent.getAction().equals(
					android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION))
				a = intent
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
				if (g_2.this.a != null)
					results = g_2.this.a.getScanResults();
				
				// A state change with no scan results is ignored. A scan-results broadcast goes on
				// even when empty.
				if (intent.getAction().equals(
						android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION))
					if (results == null || results.size() == 0)
						return;

				// A drop from at least 4 kept results to at most 2 is merged into the previous
				// list, and only once, because c is set. The next event replaces the list.
				if (!c && b!=null && b.size()>=4 && results!=null && results.size()<=2)
				{
					c=true;
					a(results);
				}else{
					c=false;
					a(results);
					g_2.this.c = new b_2(
							b, System.currentTimeMillis(), a);
					int version = g_2.this.b;
				}
			}
		}
		/**
		 * Null results leave b as it is.
		 */
		public final void a(List<ScanResult> results){
			if (results==null)
				return;
			// Merge mode. An entry with the same BSSID is replaced, and other new results are
			// appended.
			if (c)
			{
				if (b==null)
					b=new ArrayList<ScanResult>();
				
				// Only entries present before the merge are compared, so duplicates inside results
				// are all appended.
				int size=b.size();
				
				for (ScanResult sr : results)
				{
					for (int i=0;i<size;i++)
					{
						if (b.get(i).BSSID.equals(sr.BSSID))
						{
							b.remove(i);
							break;
						}
					}
					b.add(sr);
				}
				
			}else{
				// Replace mode. b becomes exactly a copy of results.
				if (b==null)
					b=new ArrayList<ScanResult>();
				else
					b.clear();
				for (ScanResult sr : results)
					b.add(sr);
			}
		}
	}
}
