package app.translate;

/**
 * The languages of the offline SDK. {@code code} is the service code (a dictionary key is
 * "from.code-to.code"), {@code shortName} and {@code leCode} the short code a result is labelled
 * with.
 */
public enum Language {
    /**
     * Only Chinese has a code that differs from its short name. Dictionary keys use the code, e.g.
     * "zh-CHS-en".
     */
    CHINESE("zh-CHS", "zh"),
    ENGLISH("en", "en"),
    JAPANESE("ja", "ja"),
    KOREAN("ko", "ko"),
    FRENCH("fr", "fr"),
    SPANISH("es", "es"),
    Vietnamese("vi", "vi"),
    HINDI("hi", "hi");

    public final String code;
    public final String shortName;
    public final String leCode;

    Language(String code, String shortName) {
        this.code = code;
        this.shortName = shortName;
        // leCode always equals shortName.
        this.leCode = shortName;
    }

    /** The language with this service code, or null. */
    public static Language fromCode(String code) {
        // Case-sensitive: "ZH-CHS" or null gives null.
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }
}
