/*
 * Click handler on the OCR screen that first runs the token check, then shows a loading dialog and
 * launches the camera activity to capture a general image. The dialog is stored on the activity's
 * shared loadingDialog field, which result handlers such as InvoiceResultHandler later dismiss.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

/**
 * Opens the camera for accurate OCR under request code 108.
 */
public class AccurateOcrClickListener implements View.OnClickListener {
    public final OcrActivity activity;

    public AccurateOcrClickListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A failed token check ends the click before any dialog or camera appears.
        if (!OcrActivity.checkTokenStatus(this.activity)) {
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this.activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        // Replaces any earlier dialog reference on the activity, so a later dismiss closes the one
        // shown here.
        this.activity.loadingDialog = builder.create();
        this.activity.loadingDialog.show();
        Intent intent = new Intent(this.activity, CameraActivity.class);
        // The camera writes the photo to the path from ImageFileHelper, the same helper result
        // handlers use to find the image again.
        intent.putExtra("outputFilePath", ImageFileHelper.getOutputFile(this.activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 108);
    }
}
