package com.lorritor.phototranslatejun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import java.util.Map;
import java.util.Random;

import app.ocr.ErrorReportClickListener;
import app.ocr.auth.UsageManager;
import app.ui.ThemeHelper;

/**
 * Home screen: OCR, photo translate, face-to-face translate, the login/buy button and feedback,
 * and the way to the user page, settings and about.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MainActivity";

    public int dialogStyle = R.style.QMUI_Dialog;
    private String token;
    private int userId;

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
    public int retryCount;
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

    /** The feedback form: WeChat id (y) and content (z). */
    public class PayDialogBuilder extends QMUIDialogBuilder<PayDialogBuilder> {
        public EditText y;
        public EditText z;

        public PayDialogBuilder(Context context) {
            super(context);
            a("问题反馈");
        }

        @Override
        protected View onCreateContent(d_2 dialog, Context context) {
            LinearLayout form = new LinearLayout(context);
            form.setOrientation(LinearLayout.VERTICAL);
            y = new EditText(context);
            y.setHint("联系微信");
            form.addView(y);
            z = new EditText(context);
            z.setHint("请输入反馈内容");
            z.setMinLines(3);
            form.addView(z);
            return form;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ThemeHelper.apply(this);
        findViewById(R.id.btnFeedback).setOnClickListener(new ErrorReportClickListener(this));
        findViewById(R.id.btnSetting).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.btnAbout).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login may have changed on another screen.
        MyApplication app = new MyApplication();
        Map<String, String> userInfo = app.getUserInfo(this);
        token = userInfo.get("token");
        userId = app.getLoginId();
        UsageManager.refresh(this);
    }
}
