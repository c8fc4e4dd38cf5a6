// Stand-in for the Baidu OCR Android SDK (not served): a reply carrying the service's JSON.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private String jsonRes;

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
