/*
 * Turns a bank-card recognition result into three labelled lines (card number, card type enum
 * name, issuing bank) and forwards them; on failure it forwards the SDK error message instead.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;

public final class BankCardResultListener implements OnResultListener<BankCardResult> {
    public final StringResultCallback callback;

    public BankCardResultListener(final StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(BankCardResult result) {
        // For example, number 1234, type T and bank B yield "卡号：1234\n类型：T\n发卡行：B".
        String log = String.format("卡号：%s\n类型：%s\n发卡行：%s", result.getBankCardNumber(), result.getBankCardType().name(), result.getBankName());
        callback.onResult(log);
    }

    @Override
    public void onError(OCRError error) {
        callback.onResult(error.getMessage());
    }
}
