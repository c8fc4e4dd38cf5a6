package com.lorritor.phototranslatejun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.data.ConfigConstants;
import app.data.PhotoTag;
import c.e.c.a.b.a_2;
import c.e.c.a.b.b_2;
import c.e.c.a.f.c_2;
import c.e.c.a.f.d_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 微信授权回调
 */
public class WXEntryActivity extends Activity implements d_2 {
	/**
	 * Assigned in onCreate; onNewIntent uses it, so it must be set before any later intent
	 * arrives.
	 */
	public c_2 wxApi;

	@Override
	@Subscribe
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create the api, then call a(ConfigConstants.primary), then pass the launching intent
		// with this as handler, in that order.
		wxApi = a.b.b.a.a.a_2.a(this, ConfigConstants.primary, true);
		((c.e.c.a.f.b_2) wxApi).a(ConfigConstants.primary);
		((c.e.c.a.f.b_2) wxApi).a(getIntent(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		((c.e.c.a.f.b_2) wxApi).a(intent, this);
	}

	@Override
	public void a(b_2 baseResp) {
		// Only response codes 2 and 1 produce a PhotoTag. Any other code just closes the activity.
		if (baseResp.a() == 2) {
			PhotoTag photoTag = new PhotoTag(2, baseResp.a, "");
			EventBus.getDefault().post(photoTag);
		} else if (baseResp.a() == 1) {
			// Code 1 casts to c.e.c.a.d.d_2 to read its c field. A response of another class would
			// throw ClassCastException here.
			c.e.c.a.d.d_2 resp = (c.e.c.a.d.d_2) baseResp;
			PhotoTag photoTag = new PhotoTag(1, baseResp.a, resp.c);
			EventBus.getDefault().post(photoTag);
		}
		// Finishes after every response, including unhandled codes.
		this.finish();
	}

	@Override
	public void a(a_2 req) {
	}
}
