/*
 * Click handler that, after the OCR screen's token check, shows a loading dialog and starts the
 * camera with the general content type, writing the photo to the path from ImageFileHelper. The
 * accurate and driving licence handlers build the same intent, so only the request code sets this
 * one apart.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

/**
 * Opens the camera for vehicle licence OCR under request code 120.
 */
public class VehicleLicenseClickListener implements View.OnClickListener {
    public final OcrActivity activity;

    public VehicleLicenseClickListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!OcrActivity.checkTokenStatus(this.activity)) {
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this.activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        // Stored on the activity's loadingDialog field, replacing any earlier reference there.
        this.activity.loadingDialog = builder.create();
        this.activity.loadingDialog.show();

        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", ImageFileHelper.getOutputFile(this.activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 120);
    }
}
