// Stand-in for the Baidu OCR Android SDK (not served): a recognized text (a line of the accurate reply, or a card field).
package com.baidu.ocr.sdk.model;

public class Word extends WordSimple {

    public Word(String words) {
        super(words);
    }
}
