/*
 * Runnable that tells the user the speech engine is reconnecting with a toast, then logs the
 * event; run never reads the stored listener.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.ImageFileHelper;

public class AsrReconnectTask implements Runnable {
    public final ArsActivity.ArsAsrListener asrListener;

    public AsrReconnectTask(ArsActivity.ArsAsrListener asrListener) {
        this.asrListener = asrListener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("重新连接");
        AppLogger.write('e', "DemoAsrListener", " onAsrReconnecting");
    }
}
