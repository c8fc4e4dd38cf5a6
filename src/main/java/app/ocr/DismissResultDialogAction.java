package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Dialog action that only closes the result dialog. The callback argument is ignored.
 */
public class DismissResultDialogAction implements QMUIDialogAction.a_2 {
    public DismissResultDialogAction(PassportResultHandler callback) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
