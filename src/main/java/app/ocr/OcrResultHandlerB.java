package app.ocr;

import com.lorritor.phototranslatejun.OcrActivity;

/**
 * Result of accurate text OCR (request 108): handled like the general result.
 */
public class OcrResultHandlerB extends OcrResultHandler2 {

    public OcrResultHandlerB(OcrActivity activity) {
        super(activity);
    }
}
