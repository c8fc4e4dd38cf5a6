/*
 * Adapts OCR SDK results to a StringResultCallback. On success it passes the raw JSON response
 * text; on error it passes the error message through the same onResult method, so the receiver
 * can't tell them apart by which method is called.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public final class OcrJsonCallback implements OnResultListener<OcrResponseResult> {
    public final StringResultCallback callback;

    public OcrJsonCallback(StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(OcrResponseResult result) {
        callback.onResult(result.getJsonRes());
    }

    @Override
    public void onError(OCRError error) {
        callback.onResult(error.getMessage());
    }
}
