/*
 * Click handler that, once the OCR screen's token check passes, opens the ID card screen directly,
 * with no loading dialog, camera or request code.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.lorritor.phototranslatejun.IDCardActivity;
import com.lorritor.phototranslatejun.OcrActivity;

public class IdCardClickListener implements View.OnClickListener{
    public final OcrActivity activity;

    public IdCardClickListener(OcrActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!OcrActivity.checkTokenStatus(this.activity)){
            return;
        }
        Intent intent = new Intent(this.activity,IDCardActivity.class);
        this.activity.startActivity(intent);
    }
}
