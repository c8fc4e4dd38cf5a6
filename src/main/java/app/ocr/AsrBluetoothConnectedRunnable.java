/*
 * Run as a Runnable, it shows a "BluetoothAudioConnected" toast and writes the same event to
 * AppLogger with level 'e' under the DemoAsrListener tag.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.ImageFileHelper;

public class AsrBluetoothConnectedRunnable implements Runnable {

    public final ArsActivity.ArsAsrListener listener;

    public AsrBluetoothConnectedRunnable(ArsActivity.ArsAsrListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("BluetoothAudioConnected");
        AppLogger.write('e', "DemoAsrListener", " BluetoothAudioConnected");
    }
}
