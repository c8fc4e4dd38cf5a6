/*
 * Runnable that shows an alert on the OCR activity. It uses the builder the activity supplies,
 * with the stored title and message and a 确定 button.
 */
package app.ocr;

import android.support.v7.app.AlertDialog;

import com.lorritor.phototranslatejun.OcrActivity;

public class ShowAlertTask implements Runnable {
    public final OcrActivity activity;
    public final String title;
    public final String message;

    public ShowAlertTask(OcrActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = OcrActivity.getAlertBuilder(activity);
        alertDialog.setTitle(this.title);
        alertDialog.setMessage(this.message);
        // With a null listener the positive button just closes the dialog.
        alertDialog.setPositiveButton("确定", null);
        alertDialog.create().show();
    }
}
