/*
 * Cancel button of the login prompt shown before ArsActivity; it only dismisses the dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ArsLoginCancelAction implements QMUIDialogAction.ActionListener {
    public ArsLoginCancelAction(ArsEntryClickListener listener) {

    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
