/*
 * Starts general text recognition from a button. If the activity's token check passes, it shows a
 * loading dialog, stores it in activity.loadingDialog and opens the SDK camera with request code
 * 106.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.util.ImageFileHelper;

public class OcrGeneralClickListener implements View.OnClickListener {

    public final OcrActivity activity;

    @Override
    public void onClick(View v) {
        // A failed check returns before any dialog is created, so loadingDialog keeps its previous
        // value.
        if (!OcrActivity.checkTokenStatus(activity)) {
            return;
        }
        //显示等待进度
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        // The result handlers dismiss this same field, so it must be assigned before the camera
        // opens.
        activity.loadingDialog = builder.create();
        activity.loadingDialog.show();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", ImageFileHelper.getOutputFile(activity.getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        activity.startActivityForResult(intent, 106);
    }

    public OcrGeneralClickListener(OcrActivity activity) {
        this.activity = activity;
    }
}
