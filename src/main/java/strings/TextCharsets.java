/*
 * Kotlin's kotlin.text.Charsets under the name the files use.
 */
package strings;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class TextCharsets {
    public static final Charset UTF_8 = Charsets.UTF_8;
}
