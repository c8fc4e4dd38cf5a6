package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Cancel button for the back-side dialog; the owner argument is ignored.
 */
public class IdCardBackCancelAction implements QMUIDialogAction.a_2 {

    public IdCardBackCancelAction(IdCardResultListener owner) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        // Only closes the dialog.
        dialog.dismiss();
    }
}
