// Stand-in for the Youdao online OCR-translate SDK (not served): the languages of a picture and of its translation.
package com.youdao.sdk.ydonlinetranslate;

public enum LanguageOcrTranslate {
    AUTO("auto"),
    CHINESE("zh-CHS"),
    ENGLISH("en"),
    JAPANESE("ja"),
    KOREAN("ko"),
    FRENCH("fr"),
    RUSSIAN("ru"),
    POLISH("pl"),
    PORTUGUESE("pt"),
    SPANISH("es");

    private final String code;

    LanguageOcrTranslate(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
