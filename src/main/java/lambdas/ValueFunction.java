/*
 * A callback of one argument, Kotlin's Function1, so that Kotlin's library can take it.
 */
package lambdas;

import kotlin.jvm.functions.Function1;

public interface ValueFunction extends Function1<Object, Object> {
}
