/*
 * A plain mutable holder filled through setters. Nothing is validated, and the lists are kept and
 * handed out as given, so the caller and this object share them.
 */
package com.youdao.sdk.ydtranslate;

import java.util.List;

/**
 * One translation result: the query, its translations and dictionary explanations, phonetics,
 * the language pair, and an error code (0 = success).
 */
public class Translate {
    private int errorCode;
    private String query;
    private List<String> translations;
    private List<String> explains;
    private String phonetic;
    private String ukPhonetic;
    private String usPhonetic;
    private String from;
    private String to;
    private String le;

    /**
     * Every field starts at its default: errorCode 0 and null everywhere else, so a fresh instance
     * already reports success().
     */
    public Translate() {
    }

    /**
     * Looks only at the code, so a successful result may still have null translations, explains or
     * phonetic.
     */
    public boolean success() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<String> getTranslations() {
        return translations;
    }

    public void setTranslations(List<String> translations) {
        this.translations = translations;
    }

    public List<String> getExplains() {
        return explains;
    }

    public void setExplains(List<String> explains) {
        this.explains = explains;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setUkPhonetic(String ukPhonetic) {
        this.ukPhonetic = ukPhonetic;
    }

    public void setUsPhonetic(String usPhonetic) {
        this.usPhonetic = usPhonetic;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setLe(String le) {
        this.le = le;
    }
}
