/*
 * Receives the outcome of a translation: either a TranslateError or the result text.
 */
package app.translate;

public abstract interface TranslateCallback {

    public abstract void onError(TranslateError error);

    public abstract void onResult(String result);
}
