/*
 * Runnable that reports the start of a silent stretch during recognition with a toast, then logs
 * it; run never reads the stored listener.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.ImageFileHelper;

public class AsrSilentStartTask implements Runnable {
    public final ArsActivity.ArsAsrListener asrListener;

    public AsrSilentStartTask(ArsActivity.ArsAsrListener asrListener) {
        this.asrListener = asrListener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("SilentStart");
        AppLogger.write('e', "DemoAsrListener", " SilentStart");
    }
}
