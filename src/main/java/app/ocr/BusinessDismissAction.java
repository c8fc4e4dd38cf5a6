package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Dialog action that only closes the dialog; the handler passed in is not kept.
 */
public class BusinessDismissAction implements QMUIDialogAction.a_2 {

    public BusinessDismissAction(BusinessOcrResultHandler businessOcrResultHandler) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
