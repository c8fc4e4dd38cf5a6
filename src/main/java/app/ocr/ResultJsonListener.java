/*
 * Hands an OCR SDK response to StringResultCallback as one string: the JSON text when the call
 * succeeds and the error message when it fails, with the receiver left to tell which it got.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public final class ResultJsonListener implements OnResultListener<OcrResponseResult> {
    public final StringResultCallback callback;

    public ResultJsonListener(final StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(OcrResponseResult result) {
        // 调用成功，返回OcrResponseResult对象
        // The JSON is forwarded as-is.
        callback.onResult(result.getJsonRes());
    }

    @Override
    public void onError(OCRError error) {
        // 调用失败，返回OCRError对象
        callback.onResult(error.getMessage());
    }
}
