// Stand-in for the QQ-connect SDK's avatar screen com.tencent.connect.avatar.ImageActivity (not served):
// the members auth/avatar calls (its static accessors, report and root view),
// hosting AvatarImageView under CropOverlayView. There is no QQ server here: reports are logged,
// a retry is only counted.
package com.tencent.connect.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import auth.avatar.AvatarImageView;
import auth.avatar.AvatarLayoutListener;
import auth.avatar.CropOverlayView;

import java.io.File;
import java.io.FileOutputStream;

public class ImageActivity extends Activity {
    /** Intent extra: path of the picture to crop. The result's extra of the same name: the cropped picture. */
    public static final String EXTRA_PICTURE = "picture";

    public View rootView;
    private final Handler handler = new Handler();
    private AvatarImageView imageView;
    private CropOverlayView overlay;
    private TextView nicknameView;
    private Rect cropRect;
    private int retries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        imageView = new AvatarImageView(this);
        imageView.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        String path = getIntent().getStringExtra(EXTRA_PICTURE);
        if (path != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        overlay = new CropOverlayView(this);
        nicknameView = new TextView(this);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(nicknameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = root;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new AvatarLayoutListener(this));
        setContentView(root);
    }

    public static Handler getHandler(ImageActivity activity) {
        return activity.handler;
    }

    /** Report of an outcome (id) to the SDK's statistics: logged. */
    public void report(String reportId, long time) {
        Log.i("ImageActivity", "report " + reportId + " " + time);
    }

    public static int getRetryCount(ImageActivity activity) {
        return activity.retries;
    }

    public static void countRetry(ImageActivity activity) {
        activity.retries++;
    }

    public static Rect setCropRect(ImageActivity activity, Rect rect) {
        activity.cropRect = rect;
        return rect;
    }

    public static CropOverlayView getOverlay(ImageActivity activity) {
        return activity.overlay;
    }

    public static Rect getCropRect(ImageActivity activity) {
        return activity.cropRect;
    }

    public static AvatarImageView getImageView(ImageActivity activity) {
        return activity.imageView;
    }

    /** Writes the picture under the crop square to a file and returns it as the screen's result. */
    public static void finishWithCrop(ImageActivity activity) {
        Rect rect = activity.cropRect;
        AvatarImageView view = activity.imageView;
        Intent data = new Intent();
        if (rect != null && view.bitmap != null) {
            Bitmap out = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix(view.getImageMatrix());
            matrix.postTranslate(-rect.left, -rect.top);
            new Canvas(out).drawBitmap(view.bitmap, matrix, null);
            File file = new File(activity.getCacheDir(), "avatar.png");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.PNG, 100, stream);
                data.putExtra(EXTRA_PICTURE, file.getPath());
            } catch (Exception e) {
                Log.e("ImageActivity", "crop", e);
            }
        }
        activity.setResult(data.hasExtra(EXTRA_PICTURE) ? RESULT_OK : RESULT_CANCELED, data);
        activity.finish();
    }

    public static void showError(ImageActivity activity, String message, int code) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNickname(ImageActivity activity, String nickname) {
        activity.nicknameView.setText(nickname);
    }
}
