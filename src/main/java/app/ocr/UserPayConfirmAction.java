package app.ocr;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Despite the dismiss, this action builds and sends a pay request through UserActivity.
 */
public class UserPayConfirmAction implements QMUIDialogAction.a_2 {
    public final UserActivity activity;

    public UserPayConfirmAction(UserActivity owner){
        this.activity = owner;
    }
    @Override
    public void a(d_2 dialog, int index) {
        // The dialog closes before the request is built and then sent.
        dialog.dismiss();
        UserActivity.buildPayRequest(this.activity);
        UserActivity.sendPayRequest(this.activity);
    }
}
