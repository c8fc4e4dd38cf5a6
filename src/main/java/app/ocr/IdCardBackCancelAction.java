/*
 * Dialog button handler for the ID-card back-side result whose click only closes the dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class IdCardBackCancelAction implements QMUIDialogAction.ActionListener {

    public IdCardBackCancelAction(IdCardResultListener owner) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
