/*
 * Cancel action of the user screen's payment dialog; it only dismisses the dialog and starts no
 * order.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class UserPayCancelAction implements QMUIDialogAction.ActionListener {
    public UserPayCancelAction(UserActivity activity){
    }
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
