package app.ocr;

/**
 * Runnable posted with a delay to close the "no text recognised" tip that ReceiptResultHandler shows.
 */
public class DismissTipTask implements Runnable {
    public final ReceiptResultHandler callback;

    public DismissTipTask(ReceiptResultHandler callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.activity.loadingDialog.dismiss();
    }
}
