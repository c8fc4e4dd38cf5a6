package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Only closes the dialog; the listener passed in isn't kept.
 */
public class AboutContactCancelAction implements QMUIDialogAction.a_2 {
    public AboutContactCancelAction(AboutItemClickListener aboutItemClickListener) {
    }
    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
