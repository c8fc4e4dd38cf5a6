package lib.sdk.dict.model;

import app.parser.WordResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One dictionary entry: the word, its phonetics, its explanations and the numbered extra texts.
 */
public class DictEntry {
    public String word;
    public String phonetic;
    public String ukPhonetic;
    public String usPhonetic;
    public List<String> explains = new ArrayList<String>();
    public List<IndexedText> indexed = new ArrayList<IndexedText>();

    /**
     * The entry of query from its dictionary definition (Youdao dict JSON), read by
     * {@link WordResult#parse}; lanType is the pair's "fromto" codes. Null without a definition.
     */
    public static DictEntry create(String definition, String query, String lanType) {
        if (definition == null) {
            return null;
        }
        // lanType joins the from and to codes, e.g. "zh-CHSen".
        WordResult result = WordResult.parse(definition, query, lanType);
        DictEntry entry = new DictEntry();
        // The word is the query as asked, not a headword taken from the definition.
        entry.word = query;
        entry.phonetic = result.phone;
        entry.ukPhonetic = result.ukPhone;
        entry.usPhonetic = result.usPhone;
        // indexed is not filled here and stays empty; explains is the parser's list, e.g. ["n.
        // apple"].
        entry.explains = result.translations;
        return entry;
    }

    public static class IndexedText {
        public final int index;
        public final String text;

        public IndexedText(int index, String text) {
            this.index = index;
            this.text = text;
        }
    }
}
