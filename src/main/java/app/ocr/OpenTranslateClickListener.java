/*
 * Back button on the translation result screen. It starts OcrTranslateActivity for a result with
 * request code 0 and an int extra fromRes set to 1.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.lorritor.phototranslatejun.OcrTranslateActivity;

public class OpenTranslateClickListener implements View.OnClickListener {
    public final OcrResultTask resultTask;

    public OpenTranslateClickListener(OcrResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(resultTask.listener.activity, OcrTranslateActivity.class);
        // fromRes is put as an int, so the reader must use getIntExtra.
        intent.putExtra("fromRes", 1);
        resultTask.listener.activity.startActivityForResult(intent, 0);
    }
}
