/*
 * Kotlin's text checks (kotlin.text) under the name the files use.
 */
package strings;

import kotlin.text.StringsKt;

public final class StringChecks {

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static boolean isBlank(String text) {
        return StringsKt.isBlank(text);
    }
}
