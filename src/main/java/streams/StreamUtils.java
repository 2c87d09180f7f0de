/*
 * Kotlin's use { } ending (kotlin.io): closes the stream, adding a close failure to the cause.
 */
package streams;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class StreamUtils {

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
