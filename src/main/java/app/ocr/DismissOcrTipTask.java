package app.ocr;

/**
 * Delayed Runnable that closes the "no text" tip shown by OcrRetryCallback.
 */
public class DismissOcrTipTask implements Runnable {
    public final OcrRetryCallback owner;

    public DismissOcrTipTask(OcrRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
    }
}
