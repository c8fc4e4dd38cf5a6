package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

import c.d.a.f.a.d_2;

/**
 * Floating button handler. Logged-in users get the pay dialog, and everyone else gets a login
 * prompt.
 */
public class LoginFabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LoginFabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Login needs both a non-null token and a non-zero user id. A zero id counts as logged
        // out.
        if (MainActivity.getToken(activity) != null && MainActivity.getUserId(activity) != 0) {
            activity.showPayDialog();
        } else {
            // The event is tracked only on the login-prompt path.
            MyApplication.trackEvent("fab", activity);
            d_2.e_2 builder = new d_2.e_2(activity);
            builder.a("登录操作");
            builder.t = "您需要登录才能使用哦";
            builder.a(0, "取消", 1, new FabLoginCancelAction(this));
            builder.a(0, "马上登录", 1, new FabLoginAction(this));
            builder.a(MainActivity.getDialogThemeOf(activity)).show();
        }
    }
}
