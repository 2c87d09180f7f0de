/*
 * Orders OnboardingPackage items by their featured flag alone and leaves ties to other
 * comparators.
 */
package app.listeners;

import java.util.Comparator;

public final class FeaturedComparator implements Comparator {
    // featured packages come first
    @Override
    public final int compare(Object obj, Object obj2) {
        Boolean otherFeatured = ((OnboardingPackage) obj2).featured;
        Boolean featured = ((OnboardingPackage) obj).featured;
        // The operands are reversed: a featured obj against a plain obj2 gives
        // false.compareTo(true) = -1, so obj sorts first. Autoboxing shares Boolean instances, so
        // == matches equal flags.
        return otherFeatured == featured ? 0 : ((Comparable) otherFeatured).compareTo(featured);
    }
}
