// Stand-in for the Youdao online OCR-translate SDK (not served): the reply JSON (errorCode, lanFrom, lanTo, resRegions) read into regions.
package com.youdao.sdk.ydonlinetranslate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OCRTranslateResult {

    /** "0" on success; null when the reply could not be read. */
    private String errorCode;
    private String lanFrom;
    private String lanTo;
    private final List<Region> regions = new ArrayList<>();

    public OCRTranslateResult(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            errorCode = reply.getString("errorCode");
            lanFrom = reply.optString("lanFrom");
            lanTo = reply.optString("lanTo");
            JSONArray resRegions = reply.optJSONArray("resRegions");
            if (resRegions != null) {
                for (int i = 0; i < resRegions.length(); i++) {
                    regions.add(new Region(resRegions.getJSONObject(i)));
                }
            }
        } catch (JSONException | NullPointerException e) {
            errorCode = null;
        }
    }

    public boolean success() {
        return "0".equals(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getLanFrom() {
        return lanFrom;
    }

    public String getLanTo() {
        return lanTo;
    }

    public List<Region> getRegions() {
        return regions;
    }
}
