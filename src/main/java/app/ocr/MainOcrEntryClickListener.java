package app.ocr;

import android.content.Intent;
import android.view.View;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.ocr.auth.UsageManager;

/**
 * Entry into OCR: asks a logged-out user to log in, opens OCR when usage remains, and otherwise
 * offers a purchase.
 */
public class MainOcrEntryClickListener implements View.OnClickListener {

    public final MainActivity activity;


    @Override
    public void onClick(View v) {
        d_2.e_2 builder;
        String action;
        QMUIDialogAction.a_2 listener;

        // A missing token or a user id of 0 both count as logged out.
        if ((MainActivity.getToken(activity) == null) || (MainActivity.getUserId(activity) == 0)) {
            // The "ocr" source is recorded, presumably so the flow can continue after login; a
            // logged-in user clears it to null.
            MyApplication.setSource("ocr", activity);

            builder = new d_2.e_2(activity);
            builder.a("登录操作");
            builder.t = "您需要登录才能使用哦";
            builder.a(0, "取消", 1, new OcrLoginCancelAction(this));
            action = "马上登录";
            listener = new OcrLoginAction(this);
        } else {
            MyApplication.setSource(null, activity);

            // Only a count above zero opens OCR; zero or negative falls through to the purchase
            // dialog.
            int remainUsage = UsageManager.fetchUsageNumber(MainActivity.getUserId(activity));
            if (remainUsage > 0) {
                Intent intent = new Intent(activity, OcrActivity.class);
                activity.startActivity(intent);
                return;
            }

            builder = new d_2.e_2(activity);
            builder.a("提示");
            builder.t = "您的余额不足了，请充值！";
            builder.a(0, "取消", 1, new BalanceCancelAction(this));
            action = "立即购买";
            listener = new RefreshDialogAction(this);
        }

        // Both branches add their cancel button first and their own confirm button here, so the
        // button order stays the same.
        builder.a(0, action, 1, listener);
        builder.a(MainActivity.getDialogThemeOf(activity)).show();
    }

    public MainOcrEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
