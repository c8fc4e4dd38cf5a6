package app.translate;

/**
 * The error a {@link TranslateCallback} receives when an HTTP request (HttpPostTask) fails.
 */
public enum TranslateError {
    /**
     * The only value, so receivers cannot tell failure causes apart.
     */
    REQUEST_ERROR
}
