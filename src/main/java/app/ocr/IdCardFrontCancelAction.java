package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Cancel button for the ID-card front dialog; it ignores its owner.
 */
public class IdCardFrontCancelAction implements QMUIDialogAction.a_2 {

    public IdCardFrontCancelAction(IdCardResultListener owner) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        // Closes the dialog without any other effect.
        dialog.dismiss();
    }
}
