/*
 * Adapts a general-text recognition result to StringResultCallback: success forwards the full JSON
 * response and failure forwards the SDK error message, both through the same onResult.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;

import java.util.List;

/**
 * 通用文字识别（含位置信息）结果监听，回调原始JSON结果
 */
public final class GeneralTextListener implements OnResultListener<GeneralResult> {
    public final StringResultCallback callback;

    public GeneralTextListener(final StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(GeneralResult result) {
        StringBuilder sb = new StringBuilder();
        for (Word word : (List<Word>) (List) result.getWordList()) {
            sb.append(word.getWords()).append("\n");
        }
        // The callback receives getJsonRes, so the receiver gets the whole response as JSON text
        // and must parse it itself to reach individual words.
        callback.onResult(result.getJsonRes());
    }

    @Override
    public void onError(OCRError error) {
        callback.onResult(error.getMessage());
    }
}
