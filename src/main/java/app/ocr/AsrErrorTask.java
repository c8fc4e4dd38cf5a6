/*
 * Runnable that reports a speech-recognition error. It shows a toast with the result code's
 * description and number, resets the ASR activity through ArsActivity.resetState, then logs the
 * same description and code under the listener tag.
 */
package app.ocr;

import com.lorritor.phototranslatejun.ArsActivity;
import com.youdao.ydasr.asrengine.model.AsrResultCode;

import app.logging.AppLogger;
import app.util.ImageFileHelper;
import app.util.text.StringHelper;

public class AsrErrorTask implements Runnable {
    public final AsrResultCode resultCode;
    public final ArsActivity.ArsAsrListener asrListener;

    public AsrErrorTask(ArsActivity.ArsAsrListener asrListener, AsrResultCode resultCode) {
        this.asrListener = asrListener;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        ImageFileHelper.showToast(StringHelper.newBuilder("resultCode: des =")
                .append(resultCode.getDes()).append(" code = ").append(resultCode.getCode()).toString());
        // The activity is reached through the listener's activity field, so the listener must be
        // tied to a live ArsActivity.
        ArsActivity.resetState(asrListener.activity);
        AppLogger.write('e', "DemoAsrListener", StringHelper.newBuilder(" error : des = ").append(resultCode.getDes())
                .append(",code = ").append(resultCode.getCode()).toString());
    }
}
