/*
 * Login button of the prompt shown by ArsEntryClickListener: it closes the prompt, then starts
 * UserActivity for a result with request code 0 and a "from" extra of "Ars", so the result is
 * delivered to that MainActivity.
 */
package app.ocr;

import android.content.Intent;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ArsLoginAction implements QMUIDialogAction.ActionListener {
    public final ArsEntryClickListener listener;

    public ArsLoginAction(ArsEntryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        Intent intent = new Intent(listener.activity, UserActivity.class);
        intent.putExtra("from", "Ars");
        listener.activity.startActivityForResult(intent, 0);
    }
}
