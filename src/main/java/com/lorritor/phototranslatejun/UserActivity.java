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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.PhotoTag;
import app.logging.AppLogger;
import app.ocr.BackToMainClickListener;
import app.ocr.DismissClickListener;
import app.ocr.UserPayCancelAction;
import app.ocr.UserPayConfirmAction;
import app.ocr.OpenMainClickListener;
import app.ocr.OrderCallback;
import app.ocr.PayDialogClickListener;
import app.ocr.UserInfoCallback;
import app.ocr.UserInfoClickListener;
import app.ocr.UserBuyClickListener;
import app.ocr.UserPhotoClickListener;
import app.ocr.auth.UsageManager;
import app.ui.ThemeHelper;
import c.d.a.f.a.d_2;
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

    public int dialogStyle = R.style.QMUI_Dialog;
    /** The app's logger (its write is static). */
    public AppLogger logger;

    private static final OkHttpClient client = new OkHttpClient();
    private String token;
    private int loginId;

    // The member-info slots; UserInfoCallback and UpdateUserViewTask name them after pay fields.
    private int selectedIndex;
    private String responseXml;
    private int userId;
    private String orderNo;
    private String outTradeNo;
    private String prepayId;
    private String totalFee;
    private String nonceStr;
    private MyImageView imageView;
    private TextView titleView;
    private TextView phoneView;
    private TextView balanceView;
    private TextView nameView;
    private TextView pointsView;

    private WXPayOrder payOrder;
    private c.e.c.a.e.a_2 payReq;
    private boolean payPending;

    public static void setSelectedIndex(UserActivity a, int v) { a.selectedIndex = v; }
    public static int getSelectedIndex(UserActivity a) { return a.selectedIndex; }
    public static void setResponseXml(UserActivity a, String v) { a.responseXml = v; }
    public static String getResponseXml(UserActivity a) { return a.responseXml; }
    public static void setUserId(UserActivity a, int v) { a.userId = v; }
    public static int getUserId(UserActivity a) { return a.userId; }
    public static void setOrderNo(UserActivity a, String v) { a.orderNo = v; }
    public static String getOrderNo(UserActivity a) { return a.orderNo; }
    public static void setOutTradeNo(UserActivity a, String v) { a.outTradeNo = v; }
    public static String getOutTradeNo(UserActivity a) { return a.outTradeNo; }
    public static void setPrepayId(UserActivity a, String v) { a.prepayId = v; }
    public static String getPrepayId(UserActivity a) { return a.prepayId; }
    public static void setTotalFee(UserActivity a, String v) { a.totalFee = v; }
    public static String getTotalFee(UserActivity a) { return a.totalFee; }
    public static void setNonceStr(UserActivity a, String v) { a.nonceStr = v; }
    public static String getNonceStr(UserActivity a) { return a.nonceStr; }
    public static void setImageView(UserActivity a, MyImageView v) { a.imageView = v; }
    public static MyImageView getImageView(UserActivity a) { return a.imageView; }
    public static void setTitleView(UserActivity a, TextView v) { a.titleView = v; }
    public static TextView getTitleView(UserActivity a) { return a.titleView; }
    public static void setPhoneView(UserActivity a, TextView v) { a.phoneView = v; }
    public static TextView getPhoneView(UserActivity a) { return a.phoneView; }
    public static void setBalanceView(UserActivity a, TextView v) { a.balanceView = v; }
    public static TextView getBalanceView(UserActivity a) { return a.balanceView; }
    public static void setNameView(UserActivity a, TextView v) { a.nameView = v; }
    public static TextView getNameView(UserActivity a) { return a.nameView; }
    public static void setPointsView(UserActivity a, TextView v) { a.pointsView = v; }
    public static TextView getPointsView(UserActivity a) { return a.pointsView; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = new MyApplication();
        token = app.getUserInfo(this).get("token");
        loginId = app.getLoginId();
        if (token == null || loginId == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_user);
        ThemeHelper.apply(this);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.a("用户中心");
        topBar.a().setOnClickListener(new UserInfoClickListener(this));
        findViewById(R.id.ivAvatar).setOnClickListener(new UserPhotoClickListener(this));
        findViewById(R.id.btnBuy).setOnClickListener(new UserBuyClickListener(this));
        findViewById(R.id.btnHome).setOnClickListener(new OpenMainClickListener(this));
        EventBus.getDefault().register(this);
        requestMemberInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Asks the app's server for the member info (UserInfoCallback shows it). */
    private void requestMemberInfo() {
        FormBody form = new FormBody.Builder().add("userid", String.valueOf(loginId)).add("token", token).build();
        client.newCall(new Request.Builder().url(MyApplication.serviceUrl(UsageManager.USER_API + "memberinfo.html"))
                .post(form).build()).enqueue(new UserInfoCallback(this));
    }

    public void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public static void callShowLogoutDialog(UserActivity activity) {
        new AlertDialog.Builder(activity).setTitle("退出登录").setMessage("确定要退出当前账号吗？")
                .setPositiveButton("退出", new BackToMainClickListener(activity))
                .setNegativeButton("取消", new DismissClickListener(activity)).show();
    }

    /** The pay tiers; choosing one makes its WeChat Pay order (PayDialogClickListener). */
    public void showPayItems() {
        d_2.b_2 builder = new d_2.b_2(this);
        builder.a("购买次数");
        builder.a(WXPayOrder.tierNames(this), new PayDialogClickListener(this));
        builder.a(dialogStyle).show();
    }

    /** Makes the unified order at WeChat Pay for the chosen tier, then asks to confirm the payment. */
    public class UnifiedOrderTask extends AsyncTask<String, Void, WXPayOrder> {

        public UnifiedOrderTask(Object unused) {
        }

        @Override
        protected WXPayOrder doInBackground(String... urls) {
            return WXPayOrder.unifiedOrder(UserActivity.this, urls[0], selectedPayIndex);
        }

        @Override
        protected void onPostExecute(WXPayOrder order) {
            if (order == null) {
                Toast.makeText(UserActivity.this, "下单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            payOrder = order;
            order.showConfirmDialog(UserActivity.this, new UserPayCancelAction(UserActivity.this), new UserPayConfirmAction(UserActivity.this), dialogStyle);
        }
    }

    public static void buildPayRequest(UserActivity activity) {
        activity.payReq = activity.payOrder.payRequest();
    }

    /** Records the order at the app's server (OrderCallback) and asks WeChat to pay it. */
    public static void sendPayRequest(UserActivity activity) {
        activity.payPending = activity.payOrder.send(activity, activity.loginId, activity.token, activity.payReq, new OrderCallback(activity));
    }

    /** WeChat's pay result (index 3): the uses are read again from the app's server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PhotoTag tag) {
        if (tag.index != 3 || !payPending) {
            return;
        }
        payPending = false;
        Toast.makeText(this, tag.code == 0 ? "支付完成" : "支付未完成", Toast.LENGTH_SHORT).show();
        requestMemberInfo();
    }
}
