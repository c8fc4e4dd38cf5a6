package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * OK button for the protocol prompt; the owner is ignored.
 */
public class ProtocolDismissAction implements QMUIDialogAction.a_2 {

    public ProtocolDismissAction(ProtocolCheckClickListener owner) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        // Only closes the prompt, so the user can tick the checkbox and tap again.
        dialog.dismiss();
    }
}
