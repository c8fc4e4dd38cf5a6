/*
 * Dialog action that closes its dialog and opens UserActivity from the host listener's activity,
 * with the extra "from" set to "fab".
 */
package app.ocr;

import android.content.Intent;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class FabLoginAction implements QMUIDialogAction.ActionListener {
    public final LoginFabClickListener host;

    public FabLoginAction(LoginFabClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();

        Intent intent = new Intent(host.activity, UserActivity.class);
        intent.putExtra("from", "fab");
        // Request code 0 sends UserActivity's result back to that activity's onActivityResult.
        host.activity.startActivityForResult(intent, 0);

    }
}
