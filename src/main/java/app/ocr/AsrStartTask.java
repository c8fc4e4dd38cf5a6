/*
 * Runnable for the start of speech recognition. It shows a toast, charges one use of the "ars"
 * feature against the listener's activity through UsageManager.deductUsage, and logs the start.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.ocr.auth.UsageManager;
import app.logging.AppLogger;
import app.util.ImageFileHelper;

public class AsrStartTask implements Runnable {
    public final ArsActivity.ArsAsrListener asrListener;

    public AsrStartTask(ArsActivity.ArsAsrListener asrListener) {
        this.asrListener = asrListener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("开始");
        UsageManager.deductUsage(asrListener.activity, "ars");
        AppLogger.write('e', "DemoAsrListener", " onAsrStart");
    }
}
