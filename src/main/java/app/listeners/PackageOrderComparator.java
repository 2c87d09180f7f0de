/*
 * Compares two kinds of items, chosen by mode. Mode 0 orders OnboardingPackage items featured
 * first through the delegate, then by ascending sortOrder. Any other mode compares Map entries by
 * key through a KeyComparator delegate. The delegate must suit the mode, since it is cast to
 * FeaturedComparator or KeyComparator, and a mismatch throws ClassCastException.
 */
package app.listeners;

import comparators.KeyComparator;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

public final class PackageOrderComparator implements Comparator {
    public final int mode;
    public final Comparator delegate;

    public PackageOrderComparator(Comparator comparator, int i) {
        this.mode = i;
        this.delegate = comparator;
    }

    @java.lang.Override
    public final int compare(final Object o, final Object o2) {
        switch (this.mode) {
            case 0:
                final OnboardingPackage onboardingPackage = (OnboardingPackage) o;
                final OnboardingPackage onboardingPackage2 = (OnboardingPackage) o2;
                final int compare = ((FeaturedComparator) this.delegate).compare(onboardingPackage, onboardingPackage2);
                if (compare != 0) {
                    return compare;
                }
                final Integer sortOrder = onboardingPackage.sortOrder;
                final Integer sortOrder2 = onboardingPackage2.sortOrder;
                // Equal boxed values may be distinct objects; then compareTo still returns 0. For
                // example, sortOrder 3 against 5 gives -1, so 3 comes first.
                if (sortOrder == sortOrder2) {
                    break;
                }
                return sortOrder.compareTo(sortOrder2);
            default:
                // compares map entries by their keys
                final Map.Entry entry = (Map.Entry) o;
                final Map.Entry entry2 = (Map.Entry) o2;
                // Null entries throw NullPointerException here instead of reaching the delegate.
                Objects.requireNonNull(entry);
                Objects.requireNonNull(entry2);
                return ((KeyComparator) this.delegate).compare(entry.getKey(), entry2.getKey());
        }
        return 0;
    }
}
