package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.MainActivity;

import app.util.ImageFileHelper;

/**
 * Opens the error-report form with cancel and submit buttons.
 */
public class ErrorReportClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ErrorReportClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.FeedbackDialogBuilder builder = activity.new FeedbackDialogBuilder(activity);
        builder.a(0, "取消", 1, new ErrorReportCancelAction(this));
        builder.a(0, "提交", 1, new ErrorReportSubmitAction(this, builder));
        builder.a(MainActivity.getDialogThemeOf(activity)).show();
        // The WeChat field is marked after show() is called.
        ImageFileHelper.setKeyboardShown(builder.wechatInput, true);
    }
}
