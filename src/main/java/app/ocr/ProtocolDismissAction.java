/*
 * Dialog button handler for the agreement prompt whose click only closes the prompt dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class ProtocolDismissAction implements QMUIDialogAction.ActionListener {

    public ProtocolDismissAction(ProtocolCheckClickListener owner) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
