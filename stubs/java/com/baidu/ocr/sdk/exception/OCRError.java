// Stand-in for the Baidu OCR Android SDK (not served): the error handed to OnResultListener.onError.
package com.baidu.ocr.sdk.exception;

/**
 * This error carries no error code, unlike the SDK's OCRError.
 */
public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
