package app.ocr;

import android.content.Intent;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Closes the dialog and opens the user screen, marked as coming from OCR.
 */
public class OcrLoginAction implements QMUIDialogAction.a_2 {

    public final MainOcrEntryClickListener host;

    public OcrLoginAction(MainOcrEntryClickListener host) {
        this.host = host;
    }

    @Override
    public void a(d_2 dialog, int index) {
        dialog.dismiss();
        Intent intent = new Intent(this.host.activity, UserActivity.class);
        intent.putExtra("from", "Ocr");
        // Waits for a result under request code 0.
        this.host.activity.startActivityForResult(intent, 0);
    }
}
