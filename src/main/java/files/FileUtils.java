/*
 * Kotlin's File.writeBytes (kotlin.io).
 */
package files;

import java.io.File;

import kotlin.io.FilesKt;

public final class FileUtils {

    public static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }
}
