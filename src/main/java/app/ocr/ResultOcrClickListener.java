/*
 * Starts a new OcrActivity from the result screen on each tap without finishing the result screen,
 * unlike the back button, which calls openOcrActivity.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.OcrResViewActivity;

public class ResultOcrClickListener implements View.OnClickListener {

    public final OcrResViewActivity activity;

    public ResultOcrClickListener(OcrResViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OcrActivity.class);
        activity.startActivity(intent);
    }
}
