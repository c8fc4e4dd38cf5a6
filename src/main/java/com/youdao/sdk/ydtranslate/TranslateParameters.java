package com.youdao.sdk.ydtranslate;

import app.translate.Language;

/**
 * The language pair of a lookup and whether the word and line steps may pick the direction from
 * the input itself.
 */
public class TranslateParameters {
    private final Language from;
    private final Language to;
    private final boolean useAutoConvertWord;
    private final boolean useAutoConvertLine;

    /**
     * All four values are final, so a lookup's pair and auto-convert flags cannot change after
     * construction.
     */
    public TranslateParameters(Language from, Language to, boolean useAutoConvertWord, boolean useAutoConvertLine) {
        this.from = from;
        this.to = to;
        this.useAutoConvertWord = useAutoConvertWord;
        this.useAutoConvertLine = useAutoConvertLine;
    }

    public Language getFrom() {
        return from;
    }

    public Language getTo() {
        return to;
    }

    /** "from.code-to.code", the key of the pair's word dictionary. */
    public String getTranslateType() {
        // Codes "a" and "b" give "a-b"; a null from or to throws NullPointerException here.
        return from.code + "-" + to.code;
    }

    public boolean isUseAutoConvertWord() {
        return useAutoConvertWord;
    }

    public boolean isUseAutoConvertLine() {
        return useAutoConvertLine;
    }
}
