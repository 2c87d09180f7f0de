/*
 * Where billing work delivers its result; ActivityCallback is the one the bridge hands in.
 */
package app.listeners;

public interface ResultCallback extends lambdas.ValueFunction {

    default void deliver(Object result) {
        invoke(result);
    }
}
