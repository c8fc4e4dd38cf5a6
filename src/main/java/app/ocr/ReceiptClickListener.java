/*
 * Starts the camera screen for receipt OCR once OcrActivity.checkTokenStatus passes. Before that
 * it shows a loading tip and stores it in the activity's loadingDialog field, where the activity
 * can reach it. The camera is told to write its image to ImageFileHelper's output file with
 * content type "general", and the result returns to OcrActivity under request code 124.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

/**
 * Same as the licence plate listener, but used for receipt OCR.
 */
public class ReceiptClickListener implements View.OnClickListener {

    public final OcrActivity activity;

    @Override
    public void onClick(View v) {
        // A failed check returns before any dialog or camera is started.
        if (!OcrActivity.checkTokenStatus(activity)) {
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        activity.loadingDialog = builder.create();
        activity.loadingDialog.show();

        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", ImageFileHelper.getOutputFile(activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // Request code 124 marks the receipt result, separate from 122 and 123.
        activity.startActivityForResult(intent, 124);
    }

    public ReceiptClickListener(OcrActivity activity) {
        this.activity = activity;
    }
}
