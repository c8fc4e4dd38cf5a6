/*
 * Turns the payment result that the open SDK delivers to this activity into an EventBus message.
 * onCreate builds an IWXAPI for ConfigConstants.primary and passes it the launching intent, and
 * onNewIntent does the same for later intents. The SDK then calls onResp, which logs the code,
 * posts a PhotoTag for type 5 responses and closes the activity.
 */
package com.lorritor.phototranslatejun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.data.ConfigConstants;
import app.data.PhotoTag;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("WXPayEntryActivity","微信支付");
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this,ConfigConstants.primary);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // resp.errCode and resp.errStr are logged for every response, handled or not.
        String result ="微信支付回调" + " 返回错误码:" + resp.errCode + " 错误名称:" + resp.errStr;
        Log.e("WXPayEntryActivity",result);
        // Tag 3 keeps payment results apart from the 1 and 2 tags that WXEntryActivity posts.
        if(resp.getType() == 5){
            PhotoTag photoTag = new PhotoTag(3,resp.errCode,"");
            EventBus.getDefault().post(photoTag);
        }

        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
