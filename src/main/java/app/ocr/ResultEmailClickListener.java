package app.ocr;

import android.view.View;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.OcrResViewActivity;

/**
 * Opens a one-field input dialog for an email address.
 */
public class ResultEmailClickListener implements View.OnClickListener {

    public final OcrResViewActivity activity;

    public ResultEmailClickListener(OcrResViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        d_2.c_2 builder = new d_2.c_2(activity);
        builder.a("发送到Email");
        builder.t = "在此输入您的Email";
        // Sets a value on the builder's y field before the buttons are added.
        builder.y = 1;
        builder.a(0, "取消", 1, new EmailCancelAction(this));
        // The submit action gets the builder so it can read the entered text.
        builder.a(0, "确定", 1, new EmailSubmitAction(this, builder));
        builder.a(OcrResViewActivity.getDialogStyle(activity)).show();
    }
}
