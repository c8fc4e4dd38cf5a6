// Stand-in for the Youdao online OCR-translate SDK's internals (not served): a reply's error code as the SDK's TranslateErrorCode.
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public final class OcrErrorMapper {

    /** An unreadable reply (no code) is a JSON error; any other failing code is unspecific. */
    public static TranslateErrorCode toErrorCode(String errorCode) {
        if (errorCode == null) {
            return TranslateErrorCode.JSON_PARSE_PARAMETER_ERROR;
        }
        return TranslateErrorCode.UN_SPECIFIC_ERROR;
    }
}
