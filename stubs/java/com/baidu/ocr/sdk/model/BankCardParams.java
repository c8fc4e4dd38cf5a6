// Stand-in for the Baidu OCR Android SDK (not served): the bank card recognition request.
package com.baidu.ocr.sdk.model;

public class BankCardParams extends OcrRequestParams {
}
