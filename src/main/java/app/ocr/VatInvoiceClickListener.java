/*
 * Starts VAT invoice recognition from the OCR screen. After the token check it shows a loading tip
 * dialog and keeps it on the activity. It then opens the SDK camera activity with an output file
 * path and the general content type, so only the request code tells this capture apart from a
 * handwriting one.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

/**
 * Launches the camera for VAT invoice OCR, using request code 131.
 */
public class VatInvoiceClickListener implements View.OnClickListener {
    public final OcrActivity activity;

    public VatInvoiceClickListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When the token is not ready the click does nothing, and no dialog is left open.
        if (!OcrActivity.checkTokenStatus(activity)) {
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        // Storing the dialog on the activity replaces any earlier reference held there.
        activity.loadingDialog = builder.create();
        activity.loadingDialog.show();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath",
                ImageFileHelper.getOutputFile(activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        activity.startActivityForResult(intent, 131);
    }
}
