/*
 * A Runnable whose run does nothing; its constructor ignores the listener passed in.
 */
package app.ocr;

public class NoOpRunnable implements Runnable {
    public NoOpRunnable(ArsTranslateListener listener) {

    }

    @Override
    public void run() {

    }
}
