/*
 * Runs on its own thread after start(). It fetches the URL, passed first through
 * MyApplication.serviceUrl, with 10-second connect and read timeouts. The body is decoded into a
 * Bitmap only on HTTP 200. In every case, a LOADED or FAILED message ends up on the handler that
 * MyImageView.handlerOf returns for the view.
 */
package app.ocr.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.lorritor.phototranslatejun.widget.MyImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture from its URL and hands the Bitmap to the view's handler.
 */
public class UrlLoader extends Thread {

    private final MyImageView imageView;
    private final String url;

    public UrlLoader(MyImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.serviceUrl(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any other status leaves bitmap null, so the view gets FAILED.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception too. decodeStream yields null for undecodable data, so that
        // case also sends FAILED.
        MyImageView.handlerOf(imageView).obtainMessage(bitmap != null ? UiHandler.LOADED : UiHandler.FAILED, bitmap)
                .sendToTarget();
    }
}
