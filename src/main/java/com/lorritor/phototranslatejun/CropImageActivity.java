package com.lorritor.phototranslatejun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.lorritor.phototranslatejun.crop.CropImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ocr.CropClickListener;

/**
 * Crop screen of photo translate: shows the captured picture (the intent's data) in CropImageView
 * and, on the crop button, writes the cropped part to the EXTRA_OUTPUT Uri and returns that Uri
 * in the "path" extra.
 */
public class CropImageActivity extends Activity {

    /**
     * Crop options in picture pixels; 0 means free (no aspect ratio, no fixed or maximum size).
     */
    public static class CropConfig {
        public int aspectX;
        public int aspectY;
        public int outputWidth;
        public int outputHeight;
        public int maxWidth;
        public int maxHeight;

        public CropConfig() {
        }
    }

    public CropImageView cropImageView;
    public Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.btnCrop).setOnClickListener(new CropClickListener(this));

        Intent intent = getIntent();
        // Without EXTRA_OUTPUT the crop is written back over the source picture, since the data
        // Uri then serves as the output too.
        outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (outputUri == null) {
            outputUri = intent.getData();
        }
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            // A failed read and data that cannot be decoded both leave bitmap null, so the check
            // below covers both.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.e("CropImageActivity", "cannot read " + intent.getData(), e);
        }
        // With no picture the screen closes as cancelled before the view gets a bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // A fresh CropConfig has every field at 0, so the crop box is free.
        cropImageView.setBitmapAndConfig(bitmap, new CropConfig());
    }

    /**
     * Crops to the box, saves the result as JPEG at the output Uri and returns it as "path".
     */
    public void crop() {
        cropImageView.cropToBitmap();
        Bitmap cropped = cropImageView.getCropBitmap();
        // With no cropped picture the screen stays open and no result is set.
        if (cropped == null) {
            return;
        }
        // The camera hands over a file:// Uri (the app's picture file).
        try (OutputStream out = new FileOutputStream(outputUri.getPath())) {
            // JPEG quality runs from 0 to 100; 90 keeps most detail at a smaller file.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            Log.e("CropImageActivity", "cannot write " + outputUri, e);
            // On a write failure the screen stays open so the user can try again; no result is
            // set.
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("path", outputUri);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // cropImageView is assigned before the early finish in onCreate, so it is set here even
        // when the picture failed to load.
        cropImageView.recycleBitmaps();
        super.onDestroy();
    }
}
