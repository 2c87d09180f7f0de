/*
 * Kotlin's Array.asList: a list view of the array.
 */
package Z1;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class g {

    public static <T> List<T> F(T[] items) {
        return ArraysKt.asList(items);
    }
}
