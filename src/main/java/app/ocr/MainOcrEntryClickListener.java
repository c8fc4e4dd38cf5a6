/*
 * Gates entry into OcrActivity from MainActivity. A logged-out user gets a login prompt, and a
 * logged-in user with usage left goes straight to OcrActivity. A logged-in user with none left
 * gets a low-balance prompt. Each prompt branch sets its builder, a cancel button, and the second
 * button's label and listener, and the shared tail adds that button and shows the dialog with the
 * activity's dialog theme.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.ocr.auth.UsageManager;

public class MainOcrEntryClickListener implements View.OnClickListener {

    public final MainActivity activity;


    @Override
    public void onClick(View v) {
        QMUIDialog.MessageDialogBuilder builder;
        String action;
        QMUIDialogAction.ActionListener listener;

        // A null token or a user id of 0 each counts as logged out.
        if ((MainActivity.getToken(activity) == null) || (MainActivity.getUserId(activity) == 0)) {
            MyApplication.setSource("ocr", activity);

            builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setTitle("登录操作");
            builder.setMessage("您需要登录才能使用哦");
            builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new OcrLoginCancelAction(this));
            action = "马上登录";
            listener = new OcrLoginAction(this);
        } else {
            MyApplication.setSource(null, activity);

            int remainUsage = UsageManager.fetchUsageNumber(MainActivity.getUserId(activity));
            // For example, 1 remaining opens OcrActivity, while 0 or less falls through to the
            // recharge prompt, unlike the ARS entry, which opens the pay dialog at once.
            if (remainUsage > 0) {
                Intent intent = new Intent(activity, OcrActivity.class);
                activity.startActivity(intent);
                return;
            }

            builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setTitle("提示");
            builder.setMessage("您的余额不足了，请充值！");
            builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new BalanceCancelAction(this));
            action = "立即购买";
            listener = new OpenPayDialogAction(this);
        }

        builder.addAction(0, action, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        builder.create(MainActivity.getDialogThemeOf(activity)).show();
    }

    public MainOcrEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
