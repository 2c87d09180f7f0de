/*
 * A callback of no argument, Kotlin's Function0, so that Kotlin's library can take it.
 */
package lambdas;

import kotlin.jvm.functions.Function0;

public interface ActionCallback extends Function0<Object> {
}
