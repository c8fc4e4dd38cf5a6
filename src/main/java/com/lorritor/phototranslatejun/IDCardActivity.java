/*
 * Drives ID card recognition. The front button calls startScan through IdCardScanClickListener,
 * which opens the Baidu camera with request code 102 and the app's picture file as its output.
 * onActivityResult then builds IDCardParams from that same file, picks the side from the returned
 * contentType, shows a loading tip and starts recognition with an IdCardResultListener holding
 * this activity.
 */
package com.lorritor.phototranslatejun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.ocr.IdCardBackClickListener;
import app.ocr.IdCardResultListener;
import app.ocr.IdCardScanClickListener;
import app.ui.ThemeHelper;
import app.util.ImageFileHelper;

/**
 * ID card recognition: the front or back side is taken with the camera (request 102) and
 * recognized; IdCardResultListener shows the fields.
 */
public class IDCardActivity extends AppCompatActivity {

    public int dialogStyle = R.style.QMUI_Dialog;
    /** Shown while a side is recognized; IdCardResultListener closes it. */
    public QMUITipDialog tipDialog;

    public static int getDialogTheme(IDCardActivity activity) {
        return activity.dialogStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        ThemeHelper.apply(this);
        findViewById(R.id.id_card_front_button).setOnClickListener(new IdCardScanClickListener(this));
        findViewById(R.id.id_card_back_button).setOnClickListener(new IdCardBackClickListener(this));
    }

    /** Takes the front side; the back side is taken by IdCardBackClickListener. */
    public void startScan() {
        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes to the same file that onActivityResult later hands to the recognizer.
        intent.putExtra("outputFilePath", ImageFileHelper.getOutputFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code or a null intent does nothing.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");
            IDCardParams params = new IDCardParams();
            params.setImageFile(ImageFileHelper.getOutputFile(getApplication()));
            // Only an exact "IDCardFront" selects the front; any other or missing contentType is
            // sent as the back side.
            params.setIdCardSide("IDCardFront".equals(contentType) ? IDCardParams.ID_CARD_SIDE_FRONT : IDCardParams.ID_CARD_SIDE_BACK);
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
            builder.setTipWord("正在识别");
            tipDialog = builder.create();
            tipDialog.show();
            // Recognition runs asynchronously, and its result reaches IdCardResultListener after
            // the tip dialog is already showing.
            OCR.getInstance(this).recognizeIDCard(params, new IdCardResultListener(this));
        }
    }
}
