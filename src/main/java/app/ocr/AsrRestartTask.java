/*
 * Runnable that tells the user the speech engine is restarting with a toast, then logs the event;
 * run never reads the stored listener.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.ImageFileHelper;

public class AsrRestartTask implements Runnable {
    public final ArsActivity.ArsAsrListener asrListener;

    public AsrRestartTask(ArsActivity.ArsAsrListener asrListener) {
        this.asrListener = asrListener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("重新开始");
        AppLogger.write('e', "DemoAsrListener", " onAsrRestart");
    }
}
