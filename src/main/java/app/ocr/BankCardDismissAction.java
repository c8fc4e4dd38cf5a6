/*
 * Dialog button handler whose click only closes the dialog it belongs to, with nothing copied or
 * changed.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class BankCardDismissAction implements QMUIDialogAction.ActionListener {

    public BankCardDismissAction(BankCardResultHandler owner) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
