package app.ocr;

import android.support.v7.app.AlertController;

import com.lorritor.phototranslatejun.OcrActivity;

/**
 * Runnable that shows a single-button alert with the given title and message.
 */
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
        a.b.i.a.k.a_2 alertDialog = OcrActivity.createAlertBuilder(activity);
        alertDialog.a_4.f = this.title;
        AlertController.a_2 params = alertDialog.a_4;
        params.h = this.message;
        params.i = "确定";
        // No listener is set on the button, so pressing it only closes the alert.
        params.k = null;
        alertDialog.a().show();
    }
}
