/*
 * Adapts an OCR SDK result listener to StringResultCallback: success forwards the raw JSON text
 * and failure forwards the error message, so the receiver gets one string in both cases and must
 * tell them apart itself.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public final class BaiduOcrJsonListener implements OnResultListener<OcrResponseResult> {
    public final StringResultCallback callback;

    public BaiduOcrJsonListener(final StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(OcrResponseResult result) {
        // 调用成功，返回OcrResponseResult对象
        callback.onResult(result.getJsonRes());
    }

    @Override
    public void onError(OCRError error) {

        callback.onResult(error.getMessage());
    }
}
