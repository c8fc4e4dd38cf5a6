// Stand-in for the Youdao online translate SDK's internals (not served): reads a text translation reply
// {"errorCode":"0","query":..,"translation":[..],"l":"from2to","basic":{"phonetic","uk-phonetic","us-phonetic","explains":[..]}}.
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydtranslate.Translate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class TranslateResultParser {

    /** The error code of a reply that could not be read. */
    public static final int UNREADABLE = -1;

    /** The reply as a Translate; {@code query} is used when the reply names none. */
    public static Translate parseResult(String json, String query) {
        Translate translate = new Translate();
        translate.setQuery(query);
        try {
            JSONObject reply = new JSONObject(json);
            translate.setErrorCode(Integer.parseInt(reply.getString("errorCode")));
            if (reply.has("query")) {
                translate.setQuery(reply.getString("query"));
            }
            translate.setTranslations(strings(reply.optJSONArray("translation")));
            String l = reply.optString("l", "");
            int two = l.indexOf('2');
            if (two > 0) {
                translate.setFrom(l.substring(0, two));
                translate.setTo(l.substring(two + 1));
            }
            JSONObject basic = reply.optJSONObject("basic");
            if (basic != null) {
                translate.setPhonetic(basic.optString("phonetic", null));
                translate.setUkPhonetic(basic.optString("uk-phonetic", null));
                translate.setUsPhonetic(basic.optString("us-phonetic", null));
                translate.setExplains(strings(basic.optJSONArray("explains")));
            }
        } catch (JSONException | NumberFormatException e) {
            translate.setErrorCode(UNREADABLE);
        }
        return translate;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
