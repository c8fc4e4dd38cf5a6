// Stand-in for the Baidu OCR Android SDK (not served): the general recognizers' reply (lines and JSON).
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult extends OcrResponseResult {
    private final List<WordSimple> wordList = new ArrayList<WordSimple>();

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }

    public void addWord(WordSimple word) {
        wordList.add(word);
    }
}
