/*
 * Lists the offline word dictionaries that can be chosen for conversion, each pairing a Chinese
 * label, held in name, with a data file name, held in code.
 */
package com.youdao.sdk.ydtranslate;

public enum  WordConvert {
    EN2CH("英文中文互转","localdict.datx"),
    KO2CH("韩文转中文","kozh.dat"),
    CH2KO("中文转韩文","zhko.dat"),
    JA2CH("日文转中文","jazh.dat"),
    CH2JA("中文转日文","zhja.dat"),
    CH2FR("中文转法文","zhfr.dat"),
    FR2CH("法文转中文","frzh.dat"),
    CH2ES("中文西班牙文互转","es.dat"),
    CH2VI("中文转越南文","zhvi.dat"),
    VI2CH("越南文转中文","vizh.dat"),
    EN2HI("英文印地文互转","enhi.dat");
    public final String name;
    public final String code;

    private WordConvert(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
