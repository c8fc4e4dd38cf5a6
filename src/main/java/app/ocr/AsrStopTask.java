/*
 * Runnable that reports the stop of speech recognition with a toast, then logs it; run never reads
 * the stored listener.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.ImageFileHelper;

public class AsrStopTask implements Runnable {
    public final ArsActivity.ArsAsrListener asrListener;

    public AsrStopTask(ArsActivity.ArsAsrListener asrListener) {
        this.asrListener = asrListener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("停止");
        AppLogger.write('e', "DemoAsrListener", " onAsrStop");
    }
}
