package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Cancel button of the low-balance dialog; it only closes the dialog and keeps no reference to its
 * listener.
 */
public class BalanceCancelAction implements QMUIDialogAction.a_2 {
    public BalanceCancelAction(MainOcrEntryClickListener listener) {

    }

    /**
     * The index argument is ignored; closing the dialog is the whole effect.
     */
    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
