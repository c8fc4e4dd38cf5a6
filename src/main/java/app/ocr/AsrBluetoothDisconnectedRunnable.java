/*
 * Counterpart of the connected runnable: when run, it shows a "BluetoothAudioDisconnected" toast
 * and logs onBluetoothAudioDisconnected to AppLogger with level 'e' under the DemoAsrListener tag.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;

import app.logging.AppLogger;
import app.util.ImageFileHelper;

public class AsrBluetoothDisconnectedRunnable implements Runnable {

    public final ArsActivity.ArsAsrListener listener;

    public AsrBluetoothDisconnectedRunnable(ArsActivity.ArsAsrListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast("BluetoothAudioDisconnected");
        AppLogger.write('e', "DemoAsrListener", " onBluetoothAudioDisconnected");
    }
}
