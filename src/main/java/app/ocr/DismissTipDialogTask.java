package app.ocr;

/**
 * Closes the OCR activity's loading dialog that the camera click listeners opened.
 */
public class DismissTipDialogTask implements Runnable {
    public final OcrResultHandler2 owner;

    public DismissTipDialogTask(OcrResultHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.loadingDialog.dismiss();
    }
}
