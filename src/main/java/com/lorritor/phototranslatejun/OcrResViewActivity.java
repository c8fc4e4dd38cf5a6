/*
 * Shows one recognition result: the text from the "words" extra and the image decoded from the
 * file path in the "imagesPath" extra. The copy button is given the same text, while the e-mail
 * and back buttons get only the activity. dialogStyle and its static getter expose the QMUI dialog
 * theme to code holding this activity.
 */
package com.lorritor.phototranslatejun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import app.ocr.ResultBackClickListener;
import app.ocr.ResultCopyClickListener;
import app.ocr.ResultEmailClickListener;
import app.ocr.ResultOcrClickListener;
import app.ui.ThemeHelper;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.FileInputStream;
import java.io.IOException;

public class OcrResViewActivity extends AppCompatActivity {


        public QMUITopBarLayout topBar;
    public int dialogStyle = R.style.QMUI_Dialog;

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ocr_res_view);

        ThemeHelper.apply(this);

        topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new ResultBackClickListener(this));
        topBar.setTitle("识别结果");


        Intent intent = getIntent();
        String intentLabelStr = intent.getStringExtra("words"); //获取文字
        String intentLabelimage = intent.getStringExtra("imagesPath"); //获取图片路径

        final TextView textTv = findViewById(R.id.WordsTv);
        ImageView imageIv = findViewById(R.id.imageIv);

        Bitmap bitmap = null;
        // try-with-resources closes the stream. An unreadable file is logged and leaves bitmap
        // null, so the image view is cleared.
        try (FileInputStream in = new FileInputStream(intentLabelimage)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageIv.setImageBitmap(bitmap);

        textTv.setText(intentLabelStr);

        findViewById(R.id.btnCopy).setOnClickListener(new ResultCopyClickListener(OcrResViewActivity.this,intentLabelStr));

        findViewById(R.id.btnEmail).setOnClickListener(new ResultEmailClickListener(OcrResViewActivity.this));

        findViewById(R.id.btnBack).setOnClickListener(new ResultOcrClickListener(OcrResViewActivity.this));
    }

    public static int getDialogStyle(OcrResViewActivity activity) {
        return activity.dialogStyle;
    }

    // 用于返回
    public void openOcrActivity() {
        // Starts a new OcrActivity rather than finishing this one, so its onCreate, usage check
        // and token request run again.
        Intent intent = new Intent(this, OcrActivity.class);
        startActivity(intent);
    }
}
