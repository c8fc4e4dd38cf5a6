/*
 * Adapts raw translation callbacks for a TranslateListener. A reply string is parsed by
 * TranslateResultParser into a Translate and delivered as a result. If the Translate reports
 * failure, the listener gets an error code mapped by ErrorMapper instead. A transport error of any
 * kind reaches the listener as HTTP_REQUEST_ERROR.
 */
package com.youdao.sdk.ydonlinetranslate.other;

import app.translate.TranslateError;
import app.util.AppLog;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;

public final class TranslateCallback implements app.translate.TranslateCallback {

    public final String query;
    public final String tag;
    public final TranslateListener listener;

    public TranslateCallback(TranslateListener listener, String query, String tag) {
        this.listener = listener;
        this.query = query;
        this.tag = tag;
    }

    @Override
    public void onError(TranslateError error) {
        // The specific error name appears only in this log line.
        AppLog.logWarning("recogniz voice  http error:" + error.name(), null);
        if (listener != null) {
            listener.onError(TranslateErrorCode.HTTP_REQUEST_ERROR, tag);
        }
    }

    @Override
    public void onResult(String tranResult) {
        // With no listener, the reply is discarded without parsing.
        if (listener != null) {
            Translate translate = TranslateResultParser.parseResult(tranResult, null);
            if (translate.success()) {
                listener.onResult(translate, query, tag);
            } else {
                listener.onError(ErrorMapper.toErrorCode(translate.getErrorCode()), tag);
            }
        }
    }

}
