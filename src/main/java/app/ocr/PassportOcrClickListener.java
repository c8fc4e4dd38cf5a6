/*
 * Starts passport recognition from the OCR screen. After the token check it shows a loading tip
 * dialog and keeps it on the activity. It then opens the SDK camera activity with an output file
 * path and the passport content type, expecting the result under request code 125.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

public class PassportOcrClickListener implements View.OnClickListener {
    public final OcrActivity activity;

    public PassportOcrClickListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This returns before any dialog is shown when the token is not ready.
        if (!OcrActivity.checkTokenStatus(activity)) {
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        activity.loadingDialog = builder.create();
        activity.loadingDialog.show();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath",
                ImageFileHelper.getOutputFile(activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType",
                "passport");
        activity.startActivityForResult(intent, 125);
    }
}
