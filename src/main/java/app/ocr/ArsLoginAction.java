package app.ocr;

import android.content.Intent;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Login button for the speech entry dialog; it closes the dialog and opens the user screen.
 */
public class ArsLoginAction implements QMUIDialogAction.a_2 {
    public final ArsEntryClickListener listener;

    public ArsLoginAction(ArsEntryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
        Intent intent = new Intent(listener.activity, UserActivity.class);
        // The "Ars" extra tells the user screen which entry point asked for login.
        intent.putExtra("from", "Ars");
        listener.activity.startActivityForResult(intent, 0);
    }
}
