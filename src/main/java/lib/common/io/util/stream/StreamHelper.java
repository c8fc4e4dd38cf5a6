package lib.common.io.util.stream;

import java.io.Closeable;

/**
 * Stream helper: closes quietly (null and close failures are ignored).
 */
public class StreamHelper {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Runtime failures are swallowed too, so close can sit in a finally without replacing
            // the first error.
            closeable.close();
        } catch (Exception e) {
        }
    }
}
