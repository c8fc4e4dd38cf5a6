package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Cancel button of the speech login dialog; it only closes the dialog.
 */
public class ArsLoginCancelAction implements QMUIDialogAction.a_2 {
    public ArsLoginCancelAction(ArsEntryClickListener listener) {

    }

    /**
     * The index argument is ignored.
     */
    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
