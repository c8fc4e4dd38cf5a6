/*
 * Runnable, posted by OcrTranslateCallback on error, that reports a failed translation. It shows a
 * long toast, logs the error code, makes the result view visible and writes the failure text with
 * the code into it.
 */
package app.ocr;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import app.util.text.StringHelper;

public class TranslateErrorTask implements Runnable {
    public final TranslateErrorCode errorCode;
    public final OcrTranslateCallback listener;

    public TranslateErrorTask(OcrTranslateCallback listener, TranslateErrorCode errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, "翻译失败，系统维护中~~~", Toast.LENGTH_LONG).show();
        Log.e("OcrTranslateActivity", "翻译失败" + errorCode.toString());
        listener.activity.resultTextView.setVisibility(View.VISIBLE);
        listener.activity.resultTextView.setText(StringHelper.newBuilder("翻译失败，错误=").append(errorCode.toString()).toString());
        // The spinner that translateText showed closes on a failure too.
        listener.activity.loadingDialog.dismiss();
    }
}
