/*
 * Back button handler on the OCR screen that returns to the main screen through the activity's
 * openMainActivity method.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.OcrActivity;

public class OcrBackClickListener implements View.OnClickListener {

    public final OcrActivity activity;

    public OcrBackClickListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openMainActivity();
    }
}
