/*
 * Turns the text of a dictionary reply into a WordResult that holds the query, phonetic strings
 * and a list of translation strings. parse tries layouts in order: a flat trs array when the
 * target code contains "vi" or "hi", then word as an array, then word as an object. In the array
 * layout the first entry gives the phonetics and parseTranslations fills the translations. Each
 * failure is caught inside parse, so callers must expect empty lists rather than an exception.
 */
package app.parser;

import java.io.Serializable;
import java.util.ArrayList;

import common.helper.RequestHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class WordResult implements Serializable {
    public String query = null;
    public String phone = null;
    public String ukPhone = null;
    public String usPhone = null;

    // Inflection names, built but never stored
    static {
        String[] inflectionNames = {"比较级", "名词", "第三人称单数", "现在分词", "复数", "过去式", "最高级", "过去分词"};
    }

    public static class Inflection {

        public Inflection(int code, String name) {
        }
    }

    public ArrayList<String> translations = null;
    public ArrayList<Inflection> forms = null;

    public WordResult() {
        Boolean.valueOf(true);
        new ArrayList(1);
        this.translations = new ArrayList();
        this.forms = new ArrayList();
    }

    /**
     * Never throws. Any malformed input returns a partly filled result. json is the reply's text,
     * query becomes the query, and to picks the layout.
     */
    public static WordResult parse(String json, String query, String to) {
        // The query is set before any parsing, so even a reply that fails to parse returns it,
        // along with the constructor's empty lists.
        WordResult wordResult = new WordResult();
        wordResult.query = query;
        try {
            JSONObject root = new JSONObject(json);
            Object entry;
            try {
                // These are substring checks, so any target code containing vi or hi takes this
                // layout, and each trs element's i string becomes one translation; a missing trs
                // array or element throws, and the catch below then tries word as an object.
                if(to.contains("vi") || to.contains("hi")){
                    entry = new ArrayList<String>();
                    JSONArray tmps = root.optJSONArray("trs");
                    for (int j = 0; j < tmps.length(); j++){
                        ((ArrayList<String>)entry).add(tmps.optJSONObject(j).getString("i"));
                    }
                    wordResult.translations = ((ArrayList<String>)entry);
                    return wordResult;
                }
                // If word is absent or is an object, optJSONArray gives null or getJSONObject
                // fails, and control moves to the catch that reads word as an object.
                entry = root.optJSONArray("word").getJSONObject(0);
            } catch (Exception wordArrayError) {
                try {
                    entry = root.optJSONObject("word");
                    // The head.simple entries become translations in order; if head or simple is
                    // missing, the resulting exception switches to the jmsy string of the first
                    // phrList item in the first sense.
                    JSONObject simple = ((JSONObject)entry).optJSONObject("head");
                    ArrayList<String> result = new ArrayList<String>();
                    try {
                        JSONArray tmps = simple.optJSONArray("simple");
                        for (int j = 0; j < tmps.length(); j++){
                            result.add(tmps.getString(j));
                        }
                    }catch (Exception simpleError) {
                        JSONArray tmps = ((JSONObject)entry).optJSONArray("sense");
                        JSONObject tmp = tmps.optJSONObject(0);
                        tmps = tmp.optJSONArray("phrList");
                        tmp = tmps.optJSONObject(0);
                        String str = tmp.optString("jmsy");
                        result.add(str);
                    }
                    wordResult.translations = result;
                    return wordResult;
                }catch (Exception fallbackError){
                    // Reached when word is not an object either, so the result keeps only the
                    // query and empty lists.
                    return wordResult;
                }
            }

            // optString gives an empty string for a missing key, so these fields end up empty
            // rather than null.
            wordResult.phone = ((JSONObject) entry).optString("phone");
            wordResult.ukPhone = ((JSONObject) entry).optString("ukphone");
            wordResult.usPhone = ((JSONObject) entry).optString("usphone");
            // Translations come from the whole word array, not only from the first entry that
            // supplied the phonetics.
            wordResult.translations = parseTranslations(root);
            String usSpeech = ((JSONObject) entry).optString("usspeech");
            String ukSpeech = ((JSONObject) entry).optString("ukspeech");
            String speech = ((JSONObject) entry).optString("speech");
            if (!RequestHelper.isEmpty(ukSpeech) && ukSpeech.contains("&type=1")) {
              if (RequestHelper.isEmpty(usSpeech) || usSpeech.contains("&type=2")) {
                  return wordResult;
              }
            }else {
                if(RequestHelper.isEmpty(usSpeech)){
                    RequestHelper.isEmpty(speech);
                    return wordResult;
                }
                if(usSpeech.contains("&type=2")){
                    return wordResult;
                }
            }
            usSpeech.contains("&type=3");
            return wordResult;
        } catch (Exception parseError) {
        }
        return wordResult;
    }

    /**
     * Walks word[j].trs[i].tr[k].l.i and adds one string per tr item by joining its parts:
     * non-empty strings as they are, objects by their #text, anything else skipped. For i = ["n.
     * ", {"#text": "apple"}] the item becomes "n. apple".
     */
    public static ArrayList<String> parseTranslations(JSONObject json) {
        ArrayList<String> list = new ArrayList<String>();
        JSONArray wordJsonArray;
        JSONArray trsJsonArray;
        int i;
        int j;
        try {
            wordJsonArray = json.getJSONArray("word");
            j = 0;
            while (j < wordJsonArray.length()) {
                JSONObject tempWordObject = wordJsonArray.getJSONObject(j);
                trsJsonArray = tempWordObject.getJSONArray("trs");
                i = 0;
                while (i < trsJsonArray.length()) {
                    JSONObject trsTrJsonObject = trsJsonArray.getJSONObject(i);
                    JSONArray trArray = trsTrJsonObject.getJSONArray("tr");
                    int k = 0;
                    while (k < trArray.length()) {
                        JSONObject trItem = trArray.getJSONObject(k);
                        JSONObject lObject = trItem.getJSONObject("l");
                        JSONArray iJsonArray = lObject.getJSONArray("i");
                        StringBuffer buffer = new StringBuffer();
                        for (int n = 0; n < iJsonArray.length(); n++) {
                            String orgin = null;
                            Object oOrigin = iJsonArray.get(n);
                            if (oOrigin instanceof String) {
                                orgin = (String)oOrigin;
                                if (RequestHelper.isEmpty(orgin)) {
                                    continue;
                                }
                            } else if (oOrigin instanceof JSONObject) {
                                orgin = ((JSONObject) oOrigin).getString("#text");
                            } else {
                                continue;
                            }
                            buffer.append(orgin);
                        }
                        // Added even when every part was skipped, so a tr item with no usable
                        // parts adds an empty string.
                        list.add(buffer.toString());
                        k++;
                    }
                    i++;
                }
                j++;
            }
        } catch (Exception e) {
        }
        return list;
    }
}
