// Stand-in for the Youdao online OCR-translate SDK (not served): the listener the app implements.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public interface OcrTranslateListener {

    void onResult(OCRTranslateResult result, String input, String requestId);

    void onError(TranslateErrorCode error, String requestId);
}
