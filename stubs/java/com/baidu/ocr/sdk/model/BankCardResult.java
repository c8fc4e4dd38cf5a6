// Stand-in for the Baidu OCR Android SDK (not served): the bank card reply (number, type, bank name).
package com.baidu.ocr.sdk.model;

public class BankCardResult extends OcrResponseResult {

    public enum BankCardType {
        Unknown, Debit, Credit
    }

    private final String bankCardNumber;
    private final BankCardType bankCardType;
    private final String bankName;

    public BankCardResult(String bankCardNumber, BankCardType bankCardType, String bankName) {
        this.bankCardNumber = bankCardNumber;
        this.bankCardType = bankCardType;
        this.bankName = bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }

    public String getBankName() {
        return bankName;
    }
}
