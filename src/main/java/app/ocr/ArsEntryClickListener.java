/*
 * Gates entry into ArsActivity from MainActivity. A user without a token, or with user id 0, gets
 * a login prompt whose buttons are ArsLoginCancelAction and ArsLoginAction. For a logged-in user
 * the remaining usage count is fetched, and the user is sent to ArsActivity or, at zero or below,
 * to the pay dialog.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.lorritor.phototranslatejun.ArsActivity;
import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

import app.ocr.auth.UsageManager;

public class ArsEntryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ArsEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Either check alone counts as logged out, so a token with user id 0 still gets the
        // prompt.
        if ((MainActivity.getToken(activity) == null) || (MainActivity.getUserId(activity) == 0)) {
            MyApplication.setSource("ars", activity);

            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setTitle("登录操作");
            builder.setMessage("您需要登录才能使用哦");
            builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new ArsLoginCancelAction(this));
            builder.addAction(0, "马上登录", QMUIDialogAction.ACTION_PROP_NEUTRAL, new ArsLoginAction(this));
            builder.create(MainActivity.getDialogThemeOf(activity)).show();
        } else {
            MyApplication.setSource(null, activity);

            int remainUsage = UsageManager.fetchUsageNumber(MainActivity.getUserId(activity));
            // For example, 0 or -1 remaining opens the pay dialog, while 1 starts ArsActivity.
            if (remainUsage <= 0) {
                activity.showPayDialog();
            } else {
                Intent intent = new Intent(activity, ArsActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
