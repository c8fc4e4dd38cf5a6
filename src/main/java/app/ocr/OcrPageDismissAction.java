package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Dismiss button for the card result dialog; the owner is unused.
 */
public class OcrPageDismissAction implements QMUIDialogAction.a_2 {

    public OcrPageDismissAction(CardOcrResultHandler owner) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        // Closes the dialog only.
        dialog.dismiss();
    }
}
