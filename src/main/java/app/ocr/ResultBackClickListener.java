/*
 * Back button of the OCR result screen: a tap calls openOcrActivity on the OcrResViewActivity it
 * holds.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.OcrResViewActivity;

public class ResultBackClickListener implements View.OnClickListener {

    public final OcrResViewActivity activity;

    public ResultBackClickListener(OcrResViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOcrActivity();}
    }
