package app.ocr;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Only closes the dialog; the activity passed in is never kept.
 */
public class UserPayCancelAction implements QMUIDialogAction.a_2 {
    public UserPayCancelAction(UserActivity activity){
    }
    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
    }
}
