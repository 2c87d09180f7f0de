/*
 * Maps a position to a bar segment so a row of positions draws a bar filled up to limit. For limit
 * 3, the values 1 to 5 give three heavy and two light segments.
 */
package app.listeners;

import id.ralbenor.menujuasn.MainActivity;

public final class BarCharMapper implements lambdas.ValueFunction {
    public final int limit;

    public BarCharMapper(int limit) {
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object arg) {
        int value = (Integer) arg;
        int index = MainActivity.initialIndex;
        // Heavy line up to the limit, light line after it.
        return value <= this.limit ? "\u2501" : "\u2500";
    }
}
