package app.ocr;

/**
 * Delayed Runnable that closes the "no text" tip shown by HandwritingResultHandler.
 */
public class DismissOcrTipTask implements Runnable {
    public final HandwritingResultHandler owner;

    public DismissOcrTipTask(HandwritingResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
    }
}
