// Stand-in for the Youdao online OCR-translate SDK (not served): one recognized region of the picture with its translation.
package com.youdao.sdk.ydonlinetranslate;

import org.json.JSONObject;

public class Region {

    private String context;
    private String tranContent;
    private final String boundingBox;

    public Region(JSONObject json) {
        this.context = json.optString("context", "");
        this.tranContent = json.optString("tranContent", "");
        this.boundingBox = json.optString("boundingBox", "");
    }

    /** The recognized text of the region. */
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /** Its translation. */
    public String getTranContent() {
        return tranContent;
    }

    public void setTranContent(String tranContent) {
        this.tranContent = tranContent;
    }

    public String getBoundingBox() {
        return boundingBox;
    }
}
