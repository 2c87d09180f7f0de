/*
 * Kotlin's IntProgression: the whole numbers from first to last by step.
 */
package l2;

import java.util.Iterator;

import kotlin.ranges.IntProgression;

public final class c_2 implements Iterable<Integer> {
    public final IntProgression progression;

    public c_2(int first, int last, int step) {
        this.progression = IntProgression.Companion.fromClosedRange(first, last, step);
    }

    @Override
    public final Iterator<Integer> iterator() {
        return progression.iterator();
    }
}
