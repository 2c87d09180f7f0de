/*
 * The value a callback returns when it has nothing to return, as Kotlin's Unit.
 */
package results;

public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }
}
