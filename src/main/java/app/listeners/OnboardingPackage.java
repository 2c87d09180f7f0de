/*
 * Immutable record of one purchasable package: id, name, price, length in days, a featured flag, a
 * promo label and a sort position. FeaturedComparator and PackageOrderComparator read featured and
 * sortOrder to put featured packages first and the rest by ascending sortOrder. Equality and
 * hashing cover all seven fields.
 */
package app.listeners;

import intrinsics.KotlinIntrinsics;

public final class OnboardingPackage {
    public final String id;
    public final String name;
    public final long price;
    public final int periodDays;
    public final boolean featured;
    public final String promoLabel;
    public final int sortOrder;

    public OnboardingPackage(String str, String str2, long j6, int i, boolean z5, String str3, int i7) {
        this.id = str;
        this.name = str2;
        this.price = j6;
        this.periodDays = i;
        this.featured = z5;
        this.promoLabel = str3;
        this.sortOrder = i7;
    }

    @java.lang.Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnboardingPackage)) {
            return false;
        }
        final OnboardingPackage onboardingPackage = (OnboardingPackage) o;
        return KotlinIntrinsics.areEqual(this.id, onboardingPackage.id) && KotlinIntrinsics.areEqual(this.name, onboardingPackage.name) && this.price == onboardingPackage.price && this.periodDays == onboardingPackage.periodDays && this.featured == onboardingPackage.featured && KotlinIntrinsics.areEqual(this.promoLabel, onboardingPackage.promoLabel) && this.sortOrder == onboardingPackage.sortOrder;
    }

    @java.lang.Override
    public final int hashCode() {
        // Uses the same multiply-by-31 fold, from id through sortOrder. id, name and promoLabel
        // must be non-null here, even though equals tolerates nulls through areEqual.
        return Integer.hashCode(this.sortOrder) + ((this.promoLabel.hashCode() + ((Boolean.hashCode(this.featured) + ((Integer.hashCode(this.periodDays) + ((Long.hashCode(this.price) + ((this.name.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @java.lang.Override
    public final String toString() {
        return "OnbPkg(id=" + this.id + ", name=" + this.name + ", price=" + this.price + ", periodDays=" + this.periodDays + ", featured=" + this.featured + ", promoLabel=" + this.promoLabel + ", sortOrder=" + this.sortOrder + ")";
    }
}
