/*
 * Receives the online OCR translation outcome and moves the work onto the activity's handler.
 * Success posts an OcrResultTask and an error posts a TranslateErrorTask. The keyword, translation
 * and error message arguments are not passed on.
 */
package app.ocr;

import com.lorritor.phototranslatejun.OcrTranslateActivity;
import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public class OcrTranslateCallback implements OcrTranslateListener {
    public final OcrTranslateActivity activity;

    public OcrTranslateCallback(OcrTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OCRTranslateResult ocrResult, String keyWord, String translation) {
        activity.handler.post(new OcrResultTask(this, ocrResult));
    }

    @Override
    public void onError(TranslateErrorCode translateErrorCode, String errorMSg) {
        activity.handler.post(new TranslateErrorTask(this, translateErrorCode));
    }
}
