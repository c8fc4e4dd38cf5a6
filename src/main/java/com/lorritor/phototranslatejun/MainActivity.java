/*
 * Runs the home screen and the purchase of uses. onCreate wires each entry button, onResume
 * reloads the token and login id and refreshes the usage count, and the static accessors let the
 * listener classes in app.ocr read and write this screen's state. A purchase goes through
 * showPayDialog, then WechatPayTask creates the order off the UI thread using the static
 * selectedIndex and shows the order's confirm dialog. buildPayRequest must run before
 * sendPayRequest, which sends the payReq it stores. The EventBus pay result with index 3 closes
 * the cycle only while payPending is set.
 */
package com.lorritor.phototranslatejun;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.lorritor.phototranslatejun.wxapi.WXPayOrder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;
import java.util.Random;

import app.data.PhotoTag;
import app.ocr.OcrTranslateEntryClickListener;
import app.ocr.MainPayCancelAction;
import app.ocr.ArsEntryClickListener;
import app.ocr.ErrorReportClickListener;
import app.ocr.LoginFabClickListener;
import app.ocr.MainOcrEntryClickListener;
import app.ocr.MainPayConfirmAction;
import app.ocr.OrderHttpCallback;
import app.ocr.WechatPayConfirmListener;
import app.ocr.auth.UsageManager;
import app.ui.ThemeHelper;

/**
 * Home screen: OCR, photo translate, face-to-face translate, the login/buy button and feedback,
 * and the way to the user page, settings and about.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MainActivity";

    public int dialogStyle = R.style.QMUI_Dialog;
    /**
     * Reloaded on each onResume and sent with the pay order.
     */
    private String token;
    private int userId;

    /** The pay tier chosen in the pay dialog. */
    public static int selectedIndex;
    /**
     * Set only when WechatPayTask gets an order; buildPayRequest and sendPayRequest read it, so
     * they need a successful order first.
     */
    private WXPayOrder payOrder;
    private PayReq payReq;
    /**
     * True while a sent order waits for WeChat's result; onPayResult clears it, so each result is
     * handled once.
     */
    private boolean payPending;

    public static String getToken(MainActivity activity) {
        return activity.token;
    }

    public static int getUserId(MainActivity activity) {
        return activity.userId;
    }

    public static int getDialogThemeOf(MainActivity activity) {
        return activity.dialogStyle;
    }

    /** The form's "random" field. */
    public static String randomSeed = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
    /** Error-report state: -1 empty WeChat id, -2 empty content, 0 request failed, 1 sent. */
    public int errorReportState;
    /** HTTP status of the last request (or -1) and its body. */
    private int payState;
    private String responseBody;

    public static void setPayState(MainActivity activity, int state) {
        activity.payState = state;
    }

    public static int getPayState(MainActivity activity) {
        return activity.payState;
    }

    public static void setResponseBody(MainActivity activity, String body) {
        activity.responseBody = body;
    }

    public static String getResponseBody(MainActivity activity) {
        return activity.responseBody;
    }

    /** The feedback form: WeChat id and content. */
    public class FeedbackDialogBuilder extends QMUIDialogBuilder<FeedbackDialogBuilder> {
        public EditText wechatInput;
        public EditText contentInput;

        public FeedbackDialogBuilder(Context context) {
            super(context);
            setTitle("问题反馈");
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            LinearLayout form = new LinearLayout(context);
            form.setOrientation(LinearLayout.VERTICAL);
            wechatInput = new EditText(context);
            wechatInput.setHint("联系微信");
            form.addView(wechatInput);
            contentInput = new EditText(context);
            contentInput.setHint("请输入反馈内容");
            contentInput.setMinLines(3);
            form.addView(contentInput);
            return form;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ThemeHelper.apply(this);
        findViewById(R.id.btnOcr).setOnClickListener(new MainOcrEntryClickListener(this));
        findViewById(R.id.btnArs).setOnClickListener(new ArsEntryClickListener(this));
        findViewById(R.id.btnFeedback).setOnClickListener(new ErrorReportClickListener(this));
        findViewById(R.id.btnSetting).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.btnAbout).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        findViewById(R.id.fab).setOnClickListener(new LoginFabClickListener(this));
        findViewById(R.id.btnPhotoTranslate).setOnClickListener(new OcrTranslateEntryClickListener(this));
        // Opened for a result with request code 0 and "from" set to "Main"; onActivityResult is
        // not overridden, so the refresh comes from onResume.
        findViewById(R.id.btnUser).setOnClickListener(v -> startActivityForResult(new Intent(this, UserActivity.class).putExtra("from", "Main"), 0));
        // Registered here and unregistered in onDestroy, matching the screen's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login may have changed on another screen.
        MyApplication app = new MyApplication();
        Map<String, String> userInfo = app.getUserInfo(this);
        // Null when the stored user info has no token.
        token = userInfo.get("token");
        userId = app.getLoginId();
        // Runs on every resume, so uses bought or spent on other screens show up here.
        UsageManager.refresh(this);
    }

    /** The pay tiers; choosing one makes its WeChat Pay order (WechatPayConfirmListener). */
    public void showPayDialog() {
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this);
        builder.setTitle("购买次数");
        // One checkable item for each tier name, and the chosen item goes to the listener.
        builder.addItems(WXPayOrder.tierNames(this), new WechatPayConfirmListener(this));
        builder.create(getDialogThemeOf(this)).show();
    }

    /** "立即购买": the same pay dialog. */
    public void retry() {
        showPayDialog();
    }

    /** Makes the unified order at WeChat Pay for the chosen tier, then asks to confirm the payment. */
    public class WechatPayTask extends AsyncTask<String, Void, WXPayOrder> {

        /**
         * The argument is not kept.
         */
        public WechatPayTask(Object unused) {
        }

        @Override
        protected WXPayOrder doInBackground(String... urls) {
            // Runs off the UI thread; urls[0] is the first argument given to execute, and the
            // static selectedIndex is the tier.
            return WXPayOrder.unifiedOrder(MainActivity.this, urls[0], selectedIndex);
        }

        @Override
        protected void onPostExecute(WXPayOrder order) {
            // A null order means the order failed, so nothing is stored and no dialog appears.
            if (order == null) {
                Toast.makeText(MainActivity.this, "下单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            payOrder = order;
            // The cancel and confirm actions each get this activity, and the dialog uses the same
            // theme as the pay dialog.
            order.showConfirmDialog(MainActivity.this, new MainPayCancelAction(MainActivity.this), new MainPayConfirmAction(MainActivity.this), getDialogThemeOf(MainActivity.this));
        }
    }

    public static void buildPayRequest(MainActivity activity) {
        // Needs a successful WechatPayTask first, since payOrder is null until then.
        activity.payReq = activity.payOrder.payRequest();
    }

    /** Records the order at the app's server (OrderHttpCallback) and asks WeChat to pay it. */
    public static void sendPayRequest(MainActivity activity) {
        // The boolean returned by send becomes payPending, so a false return makes onPayResult
        // ignore the result.
        activity.payPending = activity.payOrder.send(activity, activity.userId, activity.token, activity.payReq, new OrderHttpCallback(activity));
    }

    /** WeChat's pay result (index 3): the uses are read again from the app's server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PhotoTag tag) {
        // Skips other tags, such as index 1 for the login reply, and any result that arrives with
        // no payment pending.
        if (tag.index != 3 || !payPending) {
            return;
        }
        payPending = false;
        // Code 0 shows paid and any other code shows not finished; usage is refreshed in both
        // cases.
        Toast.makeText(this, tag.code == 0 ? "支付完成" : "支付未完成", Toast.LENGTH_SHORT).show();
        UsageManager.refresh(this);
    }
}
