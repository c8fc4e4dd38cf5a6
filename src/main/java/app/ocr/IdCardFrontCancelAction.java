/*
 * Dialog button handler for the ID-card front-side result whose click only closes the dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class IdCardFrontCancelAction implements QMUIDialogAction.ActionListener {

    public IdCardFrontCancelAction(IdCardResultListener owner) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
