/*
 * Click handler that opens the SDK camera screen for the back of an ID card; the photo is written
 * to the app's output file, and the result returns to the activity under request code 102.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.IDCardActivity;

import app.util.ImageFileHelper;

public class IdCardBackClickListener implements View.OnClickListener {

    public final IDCardActivity activity;

    public IdCardBackClickListener(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The camera is told to write the captured image to this path, taken from ImageFileHelper
        // for the application.
        intent.putExtra("outputFilePath", ImageFileHelper.getOutputFile(activity.getApplication()).getAbsolutePath());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", "IDCardBack");
        activity.startActivityForResult(intent, 102);
    }
}
