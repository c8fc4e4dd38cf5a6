/*
 * Click handler on the OCR screen that, once the token check passes, shows a loading dialog and
 * starts the camera with the general content type. The photo is written to the path from
 * ImageFileHelper, where later handling can read it back.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

/**
 * Opens the camera for driving licence OCR under request code 121.
 */
public class DrivingLicenseClickListener implements View.OnClickListener{
    public final OcrActivity activity;

    public DrivingLicenseClickListener(OcrActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A failed check returns before the loading dialog is built, so no dialog is left showing.
        if(!OcrActivity.checkTokenStatus(this.activity)){
            return;
        }

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this.activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        // Stored on the activity rather than kept locally, so the code handling the camera result
        // can dismiss it.
        this.activity.loadingDialog = builder.create();
        this.activity.loadingDialog.show();
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath",ImageFileHelper.getOutputFile(this.activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType","general");
        // 121 tells this apart from 108 and 120, which use the same content type.
        this.activity.startActivityForResult(intent, 121);
    }
}
