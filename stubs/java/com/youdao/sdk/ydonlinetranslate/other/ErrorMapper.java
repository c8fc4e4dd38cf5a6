// Stand-in for the Youdao online translate SDK's internals (not served): a text translation's error code as the SDK's TranslateErrorCode.
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public final class ErrorMapper {

    /** -1 (an unreadable reply) is a JSON error; any other failing code is unspecific. */
    public static TranslateErrorCode toErrorCode(int errorCode) {
        if (errorCode == TranslateResultParser.UNREADABLE) {
            return TranslateErrorCode.JSON_PARSE_PARAMETER_ERROR;
        }
        return TranslateErrorCode.UN_SPECIFIC_ERROR;
    }
}
