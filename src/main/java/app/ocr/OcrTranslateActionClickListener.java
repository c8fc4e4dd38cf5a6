/*
 * Click listener that hands a tap to the translate activity's openMainActivity and holds only that
 * activity reference.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.OcrTranslateActivity;

/**
 * Top-bar back button; it returns to the home screen.
 */
public class OcrTranslateActionClickListener implements View.OnClickListener {
    public final OcrTranslateActivity activity;

    public OcrTranslateActionClickListener(OcrTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openMainActivity();
    }
}
