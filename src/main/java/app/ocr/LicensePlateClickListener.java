package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

/**
 * Starts the camera for licence plate OCR, showing a loading tip until the camera screen replaces
 * it.
 */
public class LicensePlateClickListener implements View.OnClickListener {

    public final OcrActivity activity;

    @Override
    public void onClick(View v) {
        // Nothing is shown or started unless the activity allows capturing, so no loading tip is
        // left open.
        if (!OcrActivity.checkTokenStatus(activity)) {
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        // The tip is stored on the activity so the activity can dismiss it later.
        activity.loadingDialog = builder.create();
        activity.loadingDialog.show();

        Intent intent = new Intent(activity, CameraActivity.class);
        // Every capture listener here passes this same output path to the camera.
        intent.putExtra("outputFilePath", ImageFileHelper.getOutputFile(activity.getApplication()).getAbsolutePath());
        // The content type matches the business licence capture's "general", so only the request
        // code tells the results apart.
        intent.putExtra("contentType", "general");
        // Request code 122 tells this plate result apart from the business licence (123) and receipt
        // (124) captures.
        activity.startActivityForResult(intent, 122);
    }

    public LicensePlateClickListener(OcrActivity activity) {
        this.activity = activity;
    }
}
