/*
 * Action on the main OCR entry's prompt that closes the prompt and then opens the pay dialog
 * through the host's activity.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class OpenPayDialogAction implements QMUIDialogAction.ActionListener {
    public final MainOcrEntryClickListener host;

    public OpenPayDialogAction(MainOcrEntryClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        this.host.activity.showPayDialog();
    }
}
