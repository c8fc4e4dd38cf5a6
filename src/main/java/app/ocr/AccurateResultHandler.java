package app.ocr;

import com.lorritor.phototranslatejun.OcrActivity;

/**
 * Result of accurate text OCR (request 108): handled like the general result.
 */
public class AccurateResultHandler extends GeneralResultHandler {

    /**
     * There are no overrides, so request 108 gets GeneralResultHandler's parsing, deduction and
     * result screen, including its requestCode 106 extra.
     */
    public AccurateResultHandler(OcrActivity activity) {
        super(activity);
    }
}
