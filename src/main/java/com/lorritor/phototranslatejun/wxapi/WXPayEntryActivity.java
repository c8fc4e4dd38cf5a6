package com.lorritor.phototranslatejun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.data.ConfigConstants;
import app.data.PhotoTag;
import c.e.c.a.b.a_2;
import c.e.c.a.b.b_2;
import c.e.c.a.f.c_2;
import c.e.c.a.f.d_2;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements d_2 {
    public c_2 wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("WXPayEntryActivity","微信支付");
        super.onCreate(savedInstanceState);
        // Pass the launching intent straight away, so a cold start is handled without waiting for
        // onNewIntent.
        wxApi = a.b.b.a.a.a_2.c(this,ConfigConstants.primary);
        ((c.e.c.a.f.b_2)wxApi).a(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replace the stored intent so a later getIntent() returns the newest one, not the
        // launching one.
        setIntent(intent);
        ((c.e.c.a.f.b_2)wxApi).a(intent, this);
    }

    @Override
    public void a(b_2 resp) {
        // resp.a and resp.b are logged for every response, handled or not.
        String result ="微信支付回调" + " 返回错误码:" + resp.a + " 错误名称:" + resp.b;
        Log.e("WXPayEntryActivity",result);
        // Only code 5 produces a PhotoTag, tagged 3 with an empty string. Other codes are only
        // logged.
        if(resp.a() == 5){
            PhotoTag photoTag = new PhotoTag(3,resp.a,"");
            EventBus.getDefault().post(photoTag);
        }

        finish();
    }

    @Override
    public void a(a_2 req) {

    }
}
