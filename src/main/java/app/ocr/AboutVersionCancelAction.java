/*
 * Cancel button of the version dialog: it closes the dialog and does nothing else, and it does not
 * keep the listener passed in.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class AboutVersionCancelAction implements QMUIDialogAction.ActionListener {
    public AboutVersionCancelAction(AboutItemClickListener listener) {

    }

    @Override
    public void onClick(QMUIDialog qmuiDialog, int index) {
        qmuiDialog.dismiss();
    }
}
