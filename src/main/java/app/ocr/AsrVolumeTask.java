/*
 * Runnable that logs a volume change reported by the speech engine. The float is captured at
 * construction, so the logged value is the one from that event, not a later one.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.text.StringHelper;

public class AsrVolumeTask implements Runnable {
    public final ArsActivity.ArsAsrListener asrListener;
    public final float volume;

    public AsrVolumeTask(ArsActivity.ArsAsrListener asrListener, float volume) {
        this.asrListener = asrListener;
        this.volume = volume;
    }

    @Override
    public void run() {
        AppLogger.write('e', "DemoAsrListener", StringHelper.newBuilder(" VolumeChange v = ").append(this.volume).toString());
    }
}
