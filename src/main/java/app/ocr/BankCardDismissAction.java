package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * The owner parameter is accepted only to match the other actions and is never stored.
 */
public class BankCardDismissAction implements QMUIDialogAction.a_2 {

    public BankCardDismissAction(BankCardResultHandler owner) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        // Only closes the dialog; no result is copied.
        dialog.dismiss();
    }
}
