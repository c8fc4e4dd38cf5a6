package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Cancel button of the website dialog; it only closes the dialog.
 */
public class AboutWebsiteCancelAction implements QMUIDialogAction.a_2 {
    public AboutWebsiteCancelAction(AboutItemClickListener listener) {

    }

    /**
     * The index argument is ignored.
     */
    @Override
    public void a(d_2 qmuiDialog, int index) {
        qmuiDialog.dismiss();
    }
}
