/*
 * Cancel button of the feedback dialog opened by ErrorReportClickListener; it only dismisses that
 * dialog and sends nothing.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ErrorReportCancelAction implements QMUIDialogAction.ActionListener {
    public ErrorReportCancelAction(ErrorReportClickListener listener) {

    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
