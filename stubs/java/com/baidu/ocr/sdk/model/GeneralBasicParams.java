// Stand-in for the Baidu OCR Android SDK (not served): the general (basic) recognition request.
package com.baidu.ocr.sdk.model;

public class GeneralBasicParams extends OcrRequestParams {

    public void setDetectDirection(boolean detectDirection) {
        putParam("detect_direction", String.valueOf(detectDirection));
    }
}
