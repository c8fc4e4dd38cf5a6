/*
 * Dialog button listener whose click only dismisses the dialog it belongs to and changes nothing
 * else.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class DismissLoginDialogAction implements QMUIDialogAction.ActionListener {
    public DismissLoginDialogAction(OcrTranslateEntryClickListener holder) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
