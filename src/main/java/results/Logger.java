/*
 * runCatching's failure value: the throwable wrapped as a failed kotlin.Result.
 */
package results;

import kotlin.ResultKt;

public final class Logger {

    public static Object failure(Throwable error) {
        return ResultKt.createFailure(error);
    }
}
