package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Cancel button of the error-report dialog; it only closes the dialog.
 */
public class ErrorReportCancelAction implements QMUIDialogAction.a_2 {
    public ErrorReportCancelAction(ErrorReportClickListener listener) {

    }

    /**
     * The index argument is ignored.
     */
    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
