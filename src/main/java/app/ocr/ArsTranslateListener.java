/*
 * Receives Youdao SDK translation callbacks for ArsActivity and appends each single result to the
 * text already in the activity's result view. The list-result callback does nothing, and an error
 * only posts a NoOpRunnable to the activity's handler.
 */
package app.ocr;

import android.text.TextUtils;

import com.lorritor.phototranslatejun.ArsActivity;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;

import java.util.List;

public class ArsTranslateListener implements TranslateListener {

    public final ArsActivity activity;

    public ArsTranslateListener(ArsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Translate result, String input, String language) {
        CharSequence resultText = ArsActivity.getResultView(activity).getText();

        StringBuilder text = new StringBuilder(resultText.toString());
        // Translations are joined with spaces and added after one more space, so existing "a" plus
        // ["b", "c"] gives "a b c".
        text.append(" ").append(TextUtils.join(" ", result.getTranslations()));
        ArsActivity.getResultView(activity).setText(text.toString());
    }

    @Override
    public void onResult(List<Translate> result, List<String> inputs, List<TranslateErrorCode> err,
                         String language) {

    }

    @Override
    public void onError(TranslateErrorCode err, String message) {
        activity.handler.post(new NoOpRunnable(this));
    }
}
