/*
 * Dialog button listener for a result dialog; a tap only dismisses that dialog, leaving everything
 * else untouched.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class DismissResultDialogAction implements QMUIDialogAction.ActionListener {
    public DismissResultDialogAction(PassportResultHandler callback) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
