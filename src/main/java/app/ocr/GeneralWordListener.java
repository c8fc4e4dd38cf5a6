/*
 * Adapts a general-word recognition result to StringResultCallback: success passes on the complete
 * JSON response string and failure passes on the error message through the same onResult.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

public final class GeneralWordListener implements OnResultListener<GeneralResult> {
    public final StringResultCallback callback;

    public GeneralWordListener(final StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(GeneralResult result) {
        StringBuilder sb = new StringBuilder();
        for (WordSimple wordSimple : result.getWordList()) {
            sb.append(wordSimple.getWords()).append("\n");
        }
        // Passes on getJsonRes, the full response as text, so any word-level parsing is up to the
        // receiving callback.
        callback.onResult(result.getJsonRes());
    }

    @Override
    public void onError(OCRError error) {
        callback.onResult(error.getMessage());
    }
}
