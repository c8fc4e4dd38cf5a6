/*
 * Click handler that opens the pay dialog for a user MainActivity sees as logged in. Otherwise it
 * logs a "fab" event and shows a login prompt with cancel and log-in actions, themed by
 * MainActivity.getDialogThemeOf.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class LoginFabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LoginFabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both checks must pass. A stored token with user id 0 still takes the login branch.
        if (MainActivity.getToken(activity) != null && MainActivity.getUserId(activity) != 0) {
            activity.showPayDialog();
        } else {
            MyApplication.trackEvent("fab", activity);
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setTitle("登录操作");
            builder.setMessage("您需要登录才能使用哦");
            builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new FabLoginCancelAction(this));
            builder.addAction(0, "马上登录", QMUIDialogAction.ACTION_PROP_NEUTRAL, new FabLoginAction(this));
            builder.create(MainActivity.getDialogThemeOf(activity)).show();
        }
    }
}
