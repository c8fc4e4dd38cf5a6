package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.OcrTranslateActivity;

/**
 * Translate button; it reruns the translation with the activity's current settings.
 */
public class OcrTranslateActionClickListener implements View.OnClickListener {
    public final OcrTranslateActivity activity;

    public OcrTranslateActionClickListener(OcrTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.retranslate();
    }
}
