/*
 * Click handler that forwards a tap to the crop activity's crop method and holds no other state.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.CropImageActivity;

public class CropClickListener implements View.OnClickListener {
    public final CropImageActivity activity;

    public CropClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.crop();
    }
}
