/*
 * Action for the login prompt from the main OCR entry: it closes the prompt and opens the user
 * screen for a result.
 */
package app.ocr;

import android.content.Intent;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class OcrLoginAction implements QMUIDialogAction.ActionListener {

    public final MainOcrEntryClickListener host;

    public OcrLoginAction(MainOcrEntryClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        Intent intent = new Intent(this.host.activity, UserActivity.class);
        // Marks the request as coming from the OCR entry under the from key; the result returns
        // with request code 0.
        intent.putExtra("from", "Ocr");
        this.host.activity.startActivityForResult(intent, 0);
    }
}
