/*
 * Adapts raw translation callbacks into OCR translation results for an OcrTranslateListener. A
 * JSON reply is parsed into an OCRTranslateResult, post-processed by OcrResultHelper, then
 * delivered as a result or as an error code mapped by OcrErrorMapper. A transport error of any
 * kind reaches the listener as HTTP_REQUEST_ERROR.
 */
package com.youdao.sdk.ydonlinetranslate.other;

import app.translate.TranslateError;
import app.util.AppLog;

import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public final class OcrTranslateCallback implements app.translate.TranslateCallback {

    /**
     * Passed back unchanged with every result and error, so the listener can tell requests apart.
     */
    public final String tag;
    public final String query;
    public final OcrTranslateListener listener;

    public OcrTranslateCallback(OcrTranslateListener listener, String query, String tag) {
        this.listener = listener;
        this.query = query;
        this.tag = tag;
    }

    @Override
    public void onResult(String resultJson) {
        // With no listener, the reply is not parsed at all.
        if (listener != null) {
            OCRTranslateResult resultAsObject = new OCRTranslateResult(resultJson);
            OcrResultHelper.process(resultAsObject);
            if (resultAsObject.success()) {
                listener.onResult(resultAsObject, query, tag);
            } else {
                listener.onError(OcrErrorMapper.toErrorCode(resultAsObject.getErrorCode()), tag);
            }
        }
    }

    @Override
    public void onError(TranslateError error) {
        // Every TranslateError kind maps to the same code; its name reaches only this log line.
        AppLog.logWarning("recogniz voice  http error:" + error.name(), null);
        if (listener != null) {
            listener.onError(TranslateErrorCode.HTTP_REQUEST_ERROR, tag);
        }
    }
}
