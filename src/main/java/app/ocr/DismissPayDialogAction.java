/*
 * Dialog button listener that closes the tapped dialog and does nothing more, so no other state
 * changes.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class DismissPayDialogAction implements QMUIDialogAction.ActionListener {
    public DismissPayDialogAction(OcrTranslateEntryClickListener holder) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
