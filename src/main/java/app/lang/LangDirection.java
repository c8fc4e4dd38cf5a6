/*
 * Maps pairs of source and target Language values to fixed translation directions, each with a
 * short code string, and find resolves a pair to its direction. Every direction except AUTO has
 * Chinese on exactly one side. find never returns AUTO, so a caller that wants automatic detection
 * must pick AUTO directly.
 */
package app.lang;

import app.translate.Language;

public enum LangDirection {
    AUTO("自动", "auto", Language.CHINESE, Language.ENGLISH),
    EN2CH("英文转中文", "e2c", Language.ENGLISH, Language.CHINESE),
    CH2EN("中文转英文", "c2e", Language.CHINESE, Language.ENGLISH),
    JA2CH("日文转中文", "j2c", Language.JAPANESE, Language.CHINESE),
    CH2JA("中文转日文", "c2j", Language.CHINESE, Language.JAPANESE),
    KO2CH("韩文转中文", "k2c", Language.KOREAN, Language.CHINESE),
    CH2KO("中文转韩文", "c2k", Language.CHINESE, Language.KOREAN),
    FR2CH("法文转中文", "f2c", Language.FRENCH, Language.CHINESE),
    CH2FR("中文转法文", "c2f", Language.CHINESE, Language.FRENCH),
    SP2CH("西班牙文转中文", "s2c", Language.SPANISH, Language.CHINESE),
    CH2SP("中文转西班牙文", "c2s", Language.CHINESE, Language.SPANISH),
    Vi2CH("越南文转中文", "v2c", Language.Vietnamese, Language.CHINESE),
    CH2Vi("中文转越南文", "c2v", Language.CHINESE, Language.Vietnamese);

    public final String code;
    public final Language from;
    public final Language to;

    private LangDirection(String label, String code, Language from, Language to) {
        this.code = code;
        this.from = from;
        this.to = to;
    }

    /**
     * Returns null for a pair with no Chinese side, for Chinese to Chinese, and for Chinese paired
     * with an unlisted language; for example, (ENGLISH, JAPANESE) misses both branches and yields
     * null.
     */
    public static LangDirection find(Language from, Language to) {
        LangDirection direction = null;
        // A Chinese source is tested first, so the to == CHINESE branch is reached only when the
        // source is not Chinese.
        if (from == Language.CHINESE) {
            if (to == Language.ENGLISH)
                direction = CH2EN;
            else if (to == Language.JAPANESE) {
                direction = CH2JA;
            } else if (to == Language.KOREAN) {
                direction = CH2KO;
            } else if (to == Language.FRENCH) {
                direction = CH2FR;
            } else if (to == Language.SPANISH) {
                direction = CH2SP;
            } else if (to == Language.Vietnamese) {
                direction = CH2Vi;
            }
        } else if (to == Language.CHINESE) {
            if (from == Language.ENGLISH)
                direction = EN2CH;
            else if (from == Language.JAPANESE) {
                direction = JA2CH;
            } else if (from == Language.KOREAN) {
                direction = KO2CH;
            } else if (from == Language.FRENCH) {
                direction = FR2CH;
            } else if (from == Language.SPANISH) {
                direction = SP2CH;
            } else if (from == Language.Vietnamese) {
                direction = Vi2CH;
            }
        }
        return direction;
    }
}
