package app.ocr.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lorritor.phototranslatejun.widget.MyImageView;

/**
 * Shows on the UI thread what a {@link UrlLoader} fetched for the image view: the picture, or a
 * toast when it could not be loaded.
 */
public class UiHandler extends Handler {

    public static final int LOADED = 1;
    public static final int FAILED = 0;

    private final MyImageView imageView;

    public UiHandler(MyImageView imageView) {
        // Bound to the main looper, so messages sent from the loader's worker thread are handled
        // on the thread that may touch the view.
        super(Looper.getMainLooper());
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what other than LOADED, FAILED included, ends in the toast. The bitmap is used only
        // on LOADED.
        if (msg.what == LOADED) {
            imageView.setImageBitmap((Bitmap) msg.obj);
        } else {
            Toast.makeText(imageView.getContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
