/*
 * Opens MainActivity's feedback dialog with a cancel button and a submit button, and then brings
 * up the keyboard on the WeChat field. The submit button is given the builder so it can read the
 * inputs.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.util.ImageFileHelper;

public class ErrorReportClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ErrorReportClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.FeedbackDialogBuilder builder = activity.new FeedbackDialogBuilder(activity);
        builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new ErrorReportCancelAction(this));
        builder.addAction(0, "提交", QMUIDialogAction.ACTION_PROP_NEUTRAL, new ErrorReportSubmitAction(this, builder));
        builder.create(MainActivity.getDialogThemeOf(activity)).show();
        // Called after show(), when the dialog holding the field is on screen.
        ImageFileHelper.setKeyboardShown(builder.wechatInput, true);
    }
}
