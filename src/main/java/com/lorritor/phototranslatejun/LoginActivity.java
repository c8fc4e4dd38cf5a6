/*
 * Chains the WeChat login. startWechatAuth sends a SendAuth request, onWeChatReply receives the
 * code as a PhotoTag with index 1, and getAccessToken exchanges it through WeChatLoginCallback.
 * The public getWeChatUserInfo and loginWithWeChat are the later steps, ending at
 * TokenRefreshCallback. Every HTTP step uses the one shared OkHttpClient, and the callback
 * classes, which are given this activity, exchange data with it through the static response code
 * and body accessors. The EventBus subscription is made in onCreate and removed in onDestroy, so
 * replies arriving after the screen is gone are not delivered here.
 */
package com.lorritor.phototranslatejun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.UUID;

import app.data.ConfigConstants;
import app.data.PhotoTag;
import app.ocr.AgreementClickListener;
import app.ocr.LoginLaterClickListener;
import app.ocr.ProtocolCheckClickListener;
import app.ocr.TokenRefreshCallback;
import app.ocr.WeChatLoginCallback;
import app.ocr.WeChatUserInfoCallback;
import app.ocr.auth.UsageManager;
import app.ui.ThemeHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * WeChat login: with the agreement ticked, WeChat signs the user in (its reply comes back from
 * wxapi.WXEntryActivity on EventBus), then the code is exchanged for WeChat's access token, the
 * WeChat profile is read, and the app's server logs the user in (TokenRefreshCallback).
 */
public class LoginActivity extends AppCompatActivity {

    public static final String WECHAT_API = "https://api.weixin.qq.com/sns/";

    /** The loading tip shown while WeChat signs in; ProtocolCheckClickListener makes it. */
    public static QMUITipDialog tipDialog;

    public int dialogStyle = R.style.QMUI_Dialog;

    /**
     * Static, so every login screen shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Written and read only through the static accessors below, which the HTTP callbacks use.
     */
    private int responseCode;
    private String responseBody;
    private IWXAPI wxApi;

    public static int getDialogTheme(LoginActivity activity) {
        return activity.dialogStyle;
    }

    public static void setResponseCode(LoginActivity activity, int code) {
        activity.responseCode = code;
    }

    public static int getResponseCode(LoginActivity activity) {
        return activity.responseCode;
    }

    public static void setResponseBody(LoginActivity activity, String body) {
        activity.responseBody = body;
    }

    public static String getResponseBody(LoginActivity activity) {
        return activity.responseBody;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ThemeHelper.apply(this);
        findViewById(R.id.btnWechatLogin).setOnClickListener(new ProtocolCheckClickListener(this));
        findViewById(R.id.tvAgreement).setOnClickListener(new AgreementClickListener(this));
        findViewById(R.id.btnLater).setOnClickListener(new LoginLaterClickListener(this));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Asks WeChat to sign the user in. */
    public void startWechatAuth() {
        // Created on each press, and ConfigConstants.primary is also the appid sent in
        // getAccessToken.
        wxApi = WXAPIFactory.createWXAPI(this, ConfigConstants.primary, true);
        wxApi.registerApp(ConfigConstants.primary);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fresh random state for each request.
        req.state = UUID.randomUUID().toString();
        // A false return means WeChat was not opened, so the loading tip made by
        // ProtocolCheckClickListener is closed here.
        if (!wxApi.sendReq(req)) {
            tipDialog.dismiss();
            Toast.makeText(this, "无法打开微信", Toast.LENGTH_SHORT).show();
        }
    }

    /** WeChat's sign-in reply (index 1; the label is the code). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatReply(PhotoTag tag) {
        // Other PhotoTag indices on the same bus, such as 3 for the pay result MainActivity
        // handles, are ignored.
        if (tag.index != 1) {
            return;
        }
        // Code 0 is success and its label carries the authorization code; any other code closes
        // the tip and says the login did not finish.
        if (tag.code == 0) {
            getAccessToken(tag.label);
        } else {
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
            Toast.makeText(this, "微信登录未完成", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAccessToken(String code) {
        String url = WECHAT_API + "oauth2/access_token?appid=" + ConfigConstants.primary + "&secret="
                + ConfigConstants.secondary + "&code=" + code + "&grant_type=authorization_code";
        // The URL goes through MyApplication.serviceUrl before the request is built, and the reply
        // reaches WeChatLoginCallback on OkHttp's thread.
        client.newCall(new Request.Builder().url(MyApplication.serviceUrl(url)).build())
                .enqueue(new WeChatLoginCallback(this));
    }

    public void getWeChatUserInfo(String accessToken, String openId) {
        String url = WECHAT_API + "userinfo?access_token=" + accessToken + "&openid=" + openId;
        client.newCall(new Request.Builder().url(MyApplication.serviceUrl(url)).build())
                .enqueue(new WeChatUserInfoCallback(this));
    }

    /** Logs in at the app's server with the WeChat identity. */
    public void loginWithWeChat(String openId, String unionId, String headImgUrl, String nickName) {
        // The four WeChat fields are posted as a form to USER_API + "login.html", and
        // TokenRefreshCallback handles the server's reply.
        FormBody form = new FormBody.Builder().add("openid", openId).add("unionid", unionId)
                .add("headimgurl", headImgUrl).add("nickname", nickName).build();
        client.newCall(new Request.Builder().url(MyApplication.serviceUrl(UsageManager.USER_API + "login.html"))
                .post(form).build()).enqueue(new TokenRefreshCallback(this));
    }

    public void openMainActivity() {
        // finish takes the login screen off the back stack, so back from home does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
