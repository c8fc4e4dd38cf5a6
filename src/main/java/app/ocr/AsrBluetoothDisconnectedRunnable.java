package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.util.ImageFileHelper;

/**
 * Reports that Bluetooth audio disconnected, both in a toast and in the activity log.
 */
public class AsrBluetoothDisconnectedRunnable implements Runnable {

    public final ArsActivity.AsrListener2 listener;

    public AsrBluetoothDisconnectedRunnable(ArsActivity.AsrListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("BluetoothAudioDisconnected");
        listener.activity.logger.write('e', "DemoAsrListener", " onBluetoothAudioDisconnected");
    }
}
