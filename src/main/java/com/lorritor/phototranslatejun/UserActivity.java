/*
 * Shows the signed-in member's details and lets the member buy more uses through WeChat Pay.
 * onCreate reads the saved login, sends anyone without a token or user id to LoginActivity, and
 * otherwise wires the buttons and posts a member-info request whose callback fills the fields and
 * views through the static accessors. A purchase runs in a fixed order: showPayItems records a
 * tier in selectedPayIndex, UnifiedOrderTask fetches a WXPayOrder into payOrder, buildPayRequest
 * turns it into payReq, and sendPayRequest sends it and sets payPending. A PhotoTag event with
 * index 3 that arrives while payPending is true shows the outcome and fetches the member info
 * again, so the uses left are refreshed.
 */
package com.lorritor.phototranslatejun;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.lorritor.phototranslatejun.widget.MyImageView;
import com.lorritor.phototranslatejun.wxapi.WXPayOrder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.PhotoTag;
import app.ocr.BackToMainClickListener;
import app.ocr.DismissClickListener;
import app.ocr.UserPayCancelAction;
import app.ocr.UserPayConfirmAction;
import app.ocr.OpenMainClickListener;
import app.ocr.OrderCallback;
import app.ocr.PayDialogClickListener;
import app.ocr.UserInfoCallback;
import app.ocr.UserBackClickListener;
import app.ocr.UserBuyClickListener;
import app.ocr.UserPhotoClickListener;
import app.ocr.auth.UsageManager;
import app.ui.ThemeHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The user centre: the member info from the app's server (avatar, nickname, uid, username, uses
 * left, VIP), logout from the avatar, buying uses with WeChat Pay. Logged out, it leads to
 * LoginActivity.
 */
public class UserActivity extends AppCompatActivity {

    /** The pay tier chosen in the pay list. */
    public static int selectedPayIndex;

    /**
     * Both purchase dialogs use this style: the tier list in showPayItems and the order
     * confirmation in UnifiedOrderTask.
     */
    public int dialogStyle = R.style.QMUI_Dialog;

    /**
     * A single static client is shared by every UserActivity instance, so each member-info request
     * goes through the same OkHttp client.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * token and loginId come from the saved login in onCreate and are sent with the member-info
     * request and with sendPayRequest.
     */
    private String token;
    private int loginId;

    // The member info; UserInfoCallback fills it and UpdateUserViewTask shows it.
    private int responseCode;
    private String responseBody;
    private int userId;
    private String username;
    private String nickname;
    private String avatarUrl;
    private String usageNumber;
    private String vipFlag;
    private MyImageView imageView;
    private TextView nicknameView;
    private TextView uidView;
    private TextView usernameView;
    private TextView usageView;
    private TextView vipView;

    private WXPayOrder payOrder;
    private PayReq payReq;
    private boolean payPending;

    /**
     * These static accessors let the callbacks and listeners in app.ocr read and write the private
     * member fields and views; each one reads or writes exactly one field.
     */
    public static void setResponseCode(UserActivity activity, int value) { activity.responseCode = value; }
    public static int getResponseCode(UserActivity activity) { return activity.responseCode; }
    public static void setResponseBody(UserActivity activity, String value) { activity.responseBody = value; }
    public static String getResponseBody(UserActivity activity) { return activity.responseBody; }
    public static void setUserId(UserActivity activity, int value) { activity.userId = value; }
    public static int getUserId(UserActivity activity) { return activity.userId; }
    public static void setUsername(UserActivity activity, String value) { activity.username = value; }
    public static String getUsername(UserActivity activity) { return activity.username; }
    public static void setNickname(UserActivity activity, String value) { activity.nickname = value; }
    public static String getNickname(UserActivity activity) { return activity.nickname; }
    public static void setAvatarUrl(UserActivity activity, String value) { activity.avatarUrl = value; }
    public static String getAvatarUrl(UserActivity activity) { return activity.avatarUrl; }
    public static void setUsageNumber(UserActivity activity, String value) { activity.usageNumber = value; }
    public static String getUsageNumber(UserActivity activity) { return activity.usageNumber; }
    public static void setVipFlag(UserActivity activity, String value) { activity.vipFlag = value; }
    public static String getVipFlag(UserActivity activity) { return activity.vipFlag; }
    public static void setImageView(UserActivity activity, MyImageView value) { activity.imageView = value; }
    public static MyImageView getImageView(UserActivity activity) { return activity.imageView; }
    public static void setNicknameView(UserActivity activity, TextView value) { activity.nicknameView = value; }
    public static TextView getNicknameView(UserActivity activity) { return activity.nicknameView; }
    public static void setUidView(UserActivity activity, TextView value) { activity.uidView = value; }
    public static TextView getUidView(UserActivity activity) { return activity.uidView; }
    public static void setUsernameView(UserActivity activity, TextView value) { activity.usernameView = value; }
    public static TextView getUsernameView(UserActivity activity) { return activity.usernameView; }
    public static void setUsageView(UserActivity activity, TextView value) { activity.usageView = value; }
    public static TextView getUsageView(UserActivity activity) { return activity.usageView; }
    public static void setVipView(UserActivity activity, TextView value) { activity.vipView = value; }
    public static TextView getVipView(UserActivity activity) { return activity.vipView; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = new MyApplication();
        // getUserInfo reads the preferences through this activity's context, while getLoginId
        // reads them through the context that MyApplication saved.
        token = app.getUserInfo(this).get("token");
        loginId = app.getLoginId();
        // A null token or a user id of 0 counts as logged out. The method returns before
        // setContentView and EventBus registration, so none of the views or subscriptions exist on
        // this path.
        if (token == null || loginId == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_user);
        ThemeHelper.apply(this);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("用户中心");
        topBar.addLeftBackImageButton().setOnClickListener(new UserBackClickListener(this));
        findViewById(R.id.ivAvatar).setOnClickListener(new UserPhotoClickListener(this));
        findViewById(R.id.btnBuy).setOnClickListener(new UserBuyClickListener(this));
        findViewById(R.id.btnHome).setOnClickListener(new OpenMainClickListener(this));
        // Registering before the request means onPayResult can receive PhotoTag events on the main
        // thread from this point on.
        EventBus.getDefault().register(this);
        requestMemberInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check is needed because a logged-out start returns from onCreate before
        // register runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Asks the app's server for the member info (UserInfoCallback shows it). */
    private void requestMemberInfo() {
        // The form carries the user id as a decimal string along with the token. serviceUrl lets a
        // host override in the "setting" preferences redirect the call.
        FormBody form = new FormBody.Builder().add("userid", String.valueOf(loginId)).add("token", token).build();
        client.newCall(new Request.Builder().url(MyApplication.serviceUrl(UsageManager.USER_API + "memberinfo.html"))
                .post(form).build()).enqueue(new UserInfoCallback(this));
    }

    public void navigateToMain() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity. finish()
        // then closes this screen as well.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public static void callShowLogoutDialog(UserActivity activity) {
        // The positive button goes through BackToMainClickListener and the negative one through
        // DismissClickListener.
        new AlertDialog.Builder(activity).setTitle("退出登录").setMessage("确定要退出当前账号吗？")
                .setPositiveButton("退出", new BackToMainClickListener(activity))
                .setNegativeButton("取消", new DismissClickListener(activity)).show();
    }

    /** The pay tiers; choosing one makes its WeChat Pay order (PayDialogClickListener). */
    public void showPayItems() {
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this);
        builder.setTitle("购买次数");
        // Tapping a tier is handled by PayDialogClickListener. The static selectedPayIndex is the
        // only place the choice is kept, and UnifiedOrderTask reads it later.
        builder.addItems(WXPayOrder.tierNames(this), new PayDialogClickListener(this));
        builder.create(dialogStyle).show();
    }

    /** Makes the unified order at WeChat Pay for the chosen tier, then asks to confirm the payment. */
    public class UnifiedOrderTask extends AsyncTask<String, Void, WXPayOrder> {

        public UnifiedOrderTask(Object unused) {
        }

        @Override
        protected WXPayOrder doInBackground(String... urls) {
            // urls[0] is the order endpoint. The tier is read from the static selectedPayIndex
            // when the background work runs, not when the task is created.
            return WXPayOrder.unifiedOrder(UserActivity.this, urls[0], selectedPayIndex);
        }

        @Override
        protected void onPostExecute(WXPayOrder order) {
            // A null order shows a toast and leaves payOrder as it was, so no confirmation dialog
            // is shown.
            if (order == null) {
                Toast.makeText(UserActivity.this, "下单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            // payOrder must be set before the confirmation dialog appears, because both
            // buildPayRequest and sendPayRequest read it.
            payOrder = order;
            order.showConfirmDialog(UserActivity.this, new UserPayCancelAction(UserActivity.this), new UserPayConfirmAction(UserActivity.this), dialogStyle);
        }
    }

    public static void buildPayRequest(UserActivity activity) {
        // This must run before sendPayRequest, which passes payReq on to WXPayOrder.send.
        activity.payReq = activity.payOrder.payRequest();
    }

    /** Records the order at the app's server (OrderCallback) and asks WeChat to pay it. */
    public static void sendPayRequest(UserActivity activity) {
        // payPending keeps whatever send returns. onPayResult ignores every pay event while it is
        // false.
        activity.payPending = activity.payOrder.send(activity, activity.loginId, activity.token, activity.payReq, new OrderCallback(activity));
    }

    /** WeChat's pay result (index 3): the uses are read again from the app's server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PhotoTag tag) {
        // Events with a different index, or arriving when no payment is pending, are dropped. This
        // keeps unrelated or repeated events from triggering another fetch.
        if (tag.index != 3 || !payPending) {
            return;
        }
        // Clearing the flag first means a second result for the same payment is dropped. A code of
        // 0 selects the completed message, and any other code selects the not-completed one.
        payPending = false;
        Toast.makeText(this, tag.code == 0 ? "支付完成" : "支付未完成", Toast.LENGTH_SHORT).show();
        requestMemberInfo();
    }
}
