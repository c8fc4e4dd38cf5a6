package app.ocr;

/**
 * Runnable posted with a delay to close the "no text recognised" tip that OcrWordsCallback shows.
 */
public class DismissTipTask implements Runnable {
    public final OcrWordsCallback callback;

    public DismissTipTask(OcrWordsCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.activity.loadingDialog.dismiss();
    }
}
