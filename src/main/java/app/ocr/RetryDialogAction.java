package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Dialog action that closes the dialog, then asks the owner activity to retry.
 */
public class RetryDialogAction implements QMUIDialogAction.a_2 {
    public final OcrTranslateEntryClickListener owner;

    public RetryDialogAction(OcrTranslateEntryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
        owner.activity.retry();
    }
}
