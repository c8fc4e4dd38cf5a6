/*
 * Dialog button listener whose only effect on click is to dismiss the dialog it was pressed in.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class FabLoginCancelAction implements QMUIDialogAction.ActionListener {
    public FabLoginCancelAction(LoginFabClickListener listener) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
