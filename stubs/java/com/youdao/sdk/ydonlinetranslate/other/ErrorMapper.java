// Stand-in for the Youdao online translation SDK (not served): its service-code to error mapping.
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

/**
 * The listener's error for a service error code of a text translation reply.
 */
public class ErrorMapper {

    public static TranslateErrorCode toErrorCode(int errorCode) {
        switch (errorCode) {
            case -1:
                return TranslateErrorCode.JSON_PARSE_PARAMETER_ERROR;
            case 101:
                return TranslateErrorCode.INPUT_PARAM_ILLEGAL;
            case 102:
                return TranslateErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG;
            case 103:
                return TranslateErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR;
            case 108:
                return TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID;
            default:
                return TranslateErrorCode.UN_SPECIFIC_ERROR;
        }
    }
}
