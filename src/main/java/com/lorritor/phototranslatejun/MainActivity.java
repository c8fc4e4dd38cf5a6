package com.lorritor.phototranslatejun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorritor.phototranslatejun.app.MyApplication;

import java.util.Map;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ThemeHelper.apply(this);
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
