package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.image.ImageFileHelper;

/**
 * Runnable for the ASR silent-start event; logs only.
 */
public class AsrSilentStartTask implements Runnable {
    public final ArsActivity.AsrListener2 asrListener;

    public AsrSilentStartTask(ArsActivity.AsrListener2 asrListener) {
        this.asrListener = asrListener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("SilentStart");
        AppLogger.write('e', "DemoAsrListener", " SilentStart");
    }
}
