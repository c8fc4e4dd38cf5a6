/*
 * Cancel button of the email dialog opened by ResultEmailClickListener; it only dismisses the
 * dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class EmailCancelAction implements QMUIDialogAction.ActionListener {
    public EmailCancelAction(ResultEmailClickListener listener) {

    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
