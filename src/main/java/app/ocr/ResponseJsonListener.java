/*
 * Converts SDK response callbacks into a single StringResultCallback call, passing the JSON text
 * on success and the error message on failure, so downstream code receives plain strings in both
 * cases.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public final class ResponseJsonListener implements OnResultListener<OcrResponseResult> {
    public final StringResultCallback callback;

    public ResponseJsonListener(final StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(OcrResponseResult result) {
        // 调用成功，返回OcrResponseResult对象
        // Forwards the unparsed JSON string.
        callback.onResult(result.getJsonRes());
    }

    @Override
    public void onError(OCRError error) {
        // 调用失败，返回OCRError对象
        callback.onResult(error.getMessage());
    }
}
