package lib.sdk.core.base;

import app.lang.LangDirection;
import app.translate.Language;

/**
 * The language pairs the offline SDK translates: Chinese with one of the other languages
 * (a {@link LangDirection}), and English with Hindi.
 */
public class LanguagePairChecker {
    public static boolean isSupported(String fromCode, String toCode) {
        Language from = Language.fromCode(fromCode);
        Language to = Language.fromCode(toCode);
        // English-Hindi has no Chinese side, so LangDirection cannot hold it and it is tested here
        // first.
        if ((from == Language.ENGLISH && to == Language.HINDI) || (from == Language.HINDI && to == Language.ENGLISH)) {
            return true;
        }
        return LangDirection.find(from, to) != null;
    }
}
