package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Dialog action that only closes the login dialog. The holder is ignored.
 */
public class DismissLoginDialogAction implements QMUIDialogAction.a_2 {
    public DismissLoginDialogAction(OcrTranslateEntryClickListener holder) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
