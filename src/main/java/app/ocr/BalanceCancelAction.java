/*
 * Cancel button of the low-balance dialog from MainOcrEntryClickListener; clicking it just
 * dismisses that dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class BalanceCancelAction implements QMUIDialogAction.ActionListener {
    public BalanceCancelAction(MainOcrEntryClickListener listener) {

    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
