package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Dialog action that only closes the dialog. The listener argument is ignored.
 */
public class FabLoginCancelAction implements QMUIDialogAction.a_2 {
    public FabLoginCancelAction(LoginFabClickListener listener) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
