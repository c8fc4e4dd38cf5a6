/*
 * Dialog action that closes its dialog, then calls retry() on the activity of the
 * OcrTranslateEntryClickListener that created it.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class RetryDialogAction implements QMUIDialogAction.ActionListener {
    public final OcrTranslateEntryClickListener owner;

    public RetryDialogAction(OcrTranslateEntryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        owner.activity.retry();
    }
}
