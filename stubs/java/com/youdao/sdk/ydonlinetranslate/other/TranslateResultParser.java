// Stand-in for the Youdao online translation SDK (not served): its text-result parser.
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydtranslate.Translate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the text translation service's JSON reply ({"errorCode", "query", "translation": [..],
 * "basic": {"phonetic", "uk-phonetic", "us-phonetic", "explains": [..]}, "l": "from2to"}) into a
 * Translate.
 */
public class TranslateResultParser {

    /**
     * A reply that is not JSON gives a Translate with the error code -1; query, when given, is
     * used where the reply names none.
     */
    public static Translate parseResult(String json, String query) {
        Translate translate = new Translate();
        try {
            JSONObject reply = new JSONObject(json);
            translate.setErrorCode(Integer.parseInt(reply.optString("errorCode", "0")));
            translate.setQuery(reply.optString("query", query));
            translate.setTranslations(strings(reply.optJSONArray("translation")));
            JSONObject basic = reply.optJSONObject("basic");
            if (basic != null) {
                translate.setPhonetic(basic.optString("phonetic", null));
                translate.setUkPhonetic(basic.optString("uk-phonetic", null));
                translate.setUsPhonetic(basic.optString("us-phonetic", null));
                translate.setExplains(strings(basic.optJSONArray("explains")));
            }
            String pair = reply.optString("l", "");
            int split = pair.indexOf('2');
            if (split > 0) {
                translate.setFrom(pair.substring(0, split));
                translate.setTo(pair.substring(split + 1));
            }
        } catch (Exception e) {
            translate.setErrorCode(-1);
        }
        return translate;
    }

    private static List<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
