/*
 * Bridges an OCR SDK response listener to StringResultCallback. A successful call and a failed one
 * both end in onResult, so the receiver gets either JSON text or an error message and must
 * distinguish them itself.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public final class OcrResponseJsonListener implements OnResultListener<OcrResponseResult> {
    public final StringResultCallback callback;

    public OcrResponseJsonListener(final StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(OcrResponseResult result) {
        // 调用成功，返回OcrResponseResult对象
        // The raw JSON response is passed on unparsed.
        callback.onResult(result.getJsonRes());
    }

    @Override
    public void onError(OCRError error) {
        // 调用失败，返回OCRError对象
        callback.onResult(error.getMessage());
    }
}
