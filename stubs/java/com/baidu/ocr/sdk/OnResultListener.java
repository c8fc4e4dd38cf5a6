// Stand-in for the Baidu OCR Android SDK (not served): the listener every recognizer and token call answers.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
