package com.lorritor.phototranslatejun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.data.ConfigConstants;
import app.data.PhotoTag;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 微信授权回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Assigned in onCreate; onNewIntent uses it, so it must be set before any later intent
	 * arrives.
	 */
	public IWXAPI wxApi;

	@Override
	@Subscribe
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create the api, then register ConfigConstants.primary, then pass the launching intent
		// with this as handler, in that order.
		wxApi = WXAPIFactory.createWXAPI(this, ConfigConstants.primary, true);
		wxApi.registerApp(ConfigConstants.primary);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only response codes 2 and 1 produce a PhotoTag. Any other code just closes the activity.
		if (baseResp.getType() == 2) {
			PhotoTag photoTag = new PhotoTag(2, baseResp.errCode, "");
			EventBus.getDefault().post(photoTag);
		} else if (baseResp.getType() == 1) {
			// Code 1 casts to SendAuth.Resp to read its code. A response of another class would
			// throw ClassCastException here.
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			PhotoTag photoTag = new PhotoTag(1, baseResp.errCode, resp.code);
			EventBus.getDefault().post(photoTag);
		}
		// Finishes after every response, including unhandled codes.
		this.finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}
}
