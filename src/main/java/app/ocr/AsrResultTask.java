/*
 * Runnable that shows a finished recognition result. It hides the loading view, puts the sentence
 * text in the result view, hands it to ArsActivity.saveResult and logs it.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.ArsActivity;
import com.youdao.ydasr.asrengine.model.AsrResult;

import app.logging.AppLogger;

public class AsrResultTask implements Runnable {
    public final ArsActivity.ArsAsrListener asrListener;
    public final AsrResult result;

    public AsrResultTask(ArsActivity.ArsAsrListener asrListener, AsrResult result) {
        this.asrListener = asrListener;
        this.result = result;
    }

    @Override
    public void run() {
        // The sentence is built once and reused, so the view, the saved value and the log all hold
        // the same text.
        String resultStr = result.printSentence();
        ArsActivity.getLoadingView(asrListener.activity).setVisibility(View.GONE);
        ArsActivity.getResultView(asrListener.activity).setText(resultStr);
        ArsActivity.saveResult(asrListener.activity, resultStr);
        AppLogger.write('e', "DemoAsrListener", " result = " + resultStr);
    }
}
