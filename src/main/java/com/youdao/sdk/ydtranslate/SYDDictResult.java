/*
 * Holds one raw native lookup result: a headword and its slash-separated interpretation string,
 * which DictParser.parseFromRaw splits into phonetics and explanations.
 */
package com.youdao.sdk.ydtranslate;

public class SYDDictResult {

    public String strWord;
    public String strInterp;

    public SYDDictResult(){
        super();
    }

    public SYDDictResult(String strWord, String strInterp){
        super();
        this.strWord = strWord;
        this.strInterp = strInterp;
    }
    public String getStrInterp() {
        return strInterp;
    }
    public String getStrWord() {
        return strWord;
    }
    public void setStrInterp(String strInterp) {
        this.strInterp = strInterp;
    }
    public void setStrWord(String strWord) {
        this.strWord = strWord;
    }

}
