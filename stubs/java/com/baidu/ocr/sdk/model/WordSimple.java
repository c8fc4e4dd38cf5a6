// Stand-in for the Baidu OCR Android SDK (not served): one recognized text line.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
