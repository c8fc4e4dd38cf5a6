/*
 * Confirm action of the user screen's payment dialog: it closes the dialog, then builds and sends
 * the pay request through static UserActivity helpers that act on the given activity.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class UserPayConfirmAction implements QMUIDialogAction.ActionListener {
    public final UserActivity activity;

    public UserPayConfirmAction(UserActivity owner){
        this.activity = owner;
    }
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        UserActivity.buildPayRequest(this.activity);
        UserActivity.sendPayRequest(this.activity);
    }
}
