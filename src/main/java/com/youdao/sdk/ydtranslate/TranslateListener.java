package com.youdao.sdk.ydtranslate;

import java.util.List;

/**
 * Receives a translation, a batch of translations, or an error; the last argument is the
 * caller's request id.
 */
public interface TranslateListener {
    void onResult(Translate result, String input, String requestId);

    /**
     * Batch form of onResult; one requestId covers the whole batch.
     */
    void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId);

    void onError(TranslateErrorCode error, String requestId);
}
