// Stand-in for the WeChat OpenSDK's IWXAPI implementation and for the WeChat app it talks to.
// sendReq plays the WeChat app: a sign-in request is answered at the app's wxapi.WXEntryActivity
// with a one-time code for the WeChat user of this device; a pay request is answered at
// wxapi.WXPayEntryActivity, unpaid (user cancel) unless a test's own call sets payErrCode.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXApiImplV10 implements IWXAPI {

    /** The errCode the WeChat app answers a pay request with: -2 (cancelled, not paid). Only a test sets 0. */
    public static int payErrCode = -2;

    private static final String EXTRA_TYPE = "wx_type";
    private static final String EXTRA_ERR_CODE = "wx_err_code";
    private static final String EXTRA_ERR_STR = "wx_err_str";
    private static final String EXTRA_CODE = "wx_code";
    private static final String EXTRA_STATE = "wx_state";
    private static final String EXTRA_PREPAY_ID = "wx_prepay_id";

    private final Context context;
    private String registeredAppId;

    public WXApiImplV10(Context context, String appId) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    /**
     * No field of the request is checked here; the real sendReq returns false for a request that
     * fails its own argument check.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (registeredAppId == null) {
            return false;
        }
        Intent reply = new Intent();
        reply.putExtra(EXTRA_TYPE, req.getType());
        String entry;
        if (req instanceof SendAuth.Req) {
            entry = ".wxapi.WXEntryActivity";
            reply.putExtra(EXTRA_ERR_CODE, 0);
            reply.putExtra(EXTRA_CODE, weChatUser() + "." + UUID.randomUUID().toString().substring(0, 8));
            reply.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof PayReq) {
            entry = ".wxapi.WXPayEntryActivity";
            reply.putExtra(EXTRA_ERR_CODE, payErrCode);
            reply.putExtra(EXTRA_ERR_STR, payErrCode == 0 ? "" : "用户取消");
            reply.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
        } else {
            return false;
        }
        reply.setClassName(context.getPackageName(), context.getPackageName() + entry);
        if (!(context instanceof Activity)) {
            reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(reply);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp resp;
        if (type == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else if (type == 5) {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp = pay;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }

    /** The WeChat user signed in on this device (made once per install). */
    private String weChatUser() {
        SharedPreferences prefs = context.getSharedPreferences("wechat_app", Context.MODE_PRIVATE);
        String user = prefs.getString("user", null);
        if (user == null) {
            user = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user", user).commit();
        }
        return user;
    }
}
