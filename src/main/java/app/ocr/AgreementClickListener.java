package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.LoginActivity;
import com.lorritor.phototranslatejun.R;

import c.d.a.f.a.d_2;

/**
 * The user agreement link on the login page: shows the agreement in a dialog.
 */
public class AgreementClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public AgreementClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        d_2.e_2 builder = new d_2.e_2(activity);
        builder.a(activity.getString(R.string.agreement_title));
        builder.t = activity.getString(R.string.agreement_text);
        builder.a(0, "取消", 1, new AgreementCancelAction(this));
        builder.a(0, "我知道了", 1, new AgreementConfirmAction(this));
        builder.a(LoginActivity.getDialogTheme(activity)).show();
    }
}
