/*
 * Single-method callback the adapting listeners use to deliver text or error messages.
 */
package app.ocr;

public interface StringResultCallback {
    void onResult(String result);
}
