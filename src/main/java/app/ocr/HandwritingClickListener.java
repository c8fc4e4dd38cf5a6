/*
 * Starts handwriting recognition from the OCR screen. Once the token check passes, it shows a
 * loading tip dialog and stores it on the activity. It then opens the SDK camera activity with an
 * output file path from ImageFileHelper and the general content type, expecting the result under
 * request code 129.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

/**
 * Camera launch for handwriting OCR, identical to VatInvoiceClickListener except for request code
 * 129.
 */
public class HandwritingClickListener implements View.OnClickListener {
    public final OcrActivity activity;

    public HandwritingClickListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a ready token nothing is shown or launched; checkTokenStatus makes that call.
        if (!OcrActivity.checkTokenStatus(activity)) {
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        // The dialog goes into the activity's field rather than a local, which replaces any dialog
        // reference stored there before.
        activity.loadingDialog = builder.create();
        activity.loadingDialog.show();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath",
                ImageFileHelper.getOutputFile(activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        activity.startActivityForResult(intent, 129);
    }
}
