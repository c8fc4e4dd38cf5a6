package app.ocr;

import android.content.Intent;
import android.view.View;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.ArsActivity;
import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

import app.ocr.auth.UsageManager;

/**
 * Entry into speech translation, guarded by login and remaining usage.
 */
public class ArsEntryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ArsEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing token or a user id of 0 both count as logged out.
        if ((MainActivity.getToken(activity) == null) || (MainActivity.getUserId(activity) == 0)) {
            // The "ars" source is recorded for the login flow; a logged-in user clears it to null.
            MyApplication.setSource("ars", activity);

            d_2.e_2 builder = new d_2.e_2(activity);
            builder.a("登录操作");
            builder.t = "您需要登录才能使用哦";
            builder.a(0, "取消", 1, new ArsLoginCancelAction(this));
            builder.a(0, "马上登录", 1, new ArsLoginAction(this));
            builder.a(MainActivity.getDialogThemeOf(activity)).show();
        } else {
            MyApplication.setSource(null, activity);

            int remainUsage = UsageManager.fetchUsageNumber(MainActivity.getUserId(activity));
            // A count of zero or below shows the pay dialog instead of opening the screen.
            if (remainUsage <= 0) {
                activity.showPayDialog();
            } else {
                Intent intent = new Intent(activity, ArsActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
