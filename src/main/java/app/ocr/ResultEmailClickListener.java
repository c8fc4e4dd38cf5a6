/*
 * Opens a text-input dialog for an email address on the OCR result screen, styled with the
 * activity's dialog style. The builder itself is handed to EmailSubmitAction, which reads the
 * typed address from it when confirm is tapped. The cancel button only closes the dialog.
 */
package app.ocr;

import android.text.InputType;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.lorritor.phototranslatejun.OcrResViewActivity;

public class ResultEmailClickListener implements View.OnClickListener {

    public final OcrResViewActivity activity;

    public ResultEmailClickListener(OcrResViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
        builder.setTitle("发送到Email");
        builder.setPlaceholder("在此输入您的Email");
        // Sets the input type before the buttons are added.
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new EmailCancelAction(this));
        // Passing the builder rather than the text lets the action read the field at click time.
        builder.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEUTRAL, new EmailSubmitAction(this, builder));
        builder.create(OcrResViewActivity.getDialogStyle(activity)).show();
    }
}
