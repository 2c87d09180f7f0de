/*
 * Immutable value for one selectable onboarding answer, made of four strings: value, icon, title
 * and description. Equality, hashing and the text form all cover the four fields, so two options
 * built from equal strings are interchangeable as set members or map keys.
 */
package app.listeners;

import intrinsics.KotlinIntrinsics;

public final class OnboardingOption {
    public final String value;
    public final String icon;
    public final String title;
    public final String desc;

    public OnboardingOption(String str, String str2, String str3, String str4) {
        this.value = str;
        this.icon = str2;
        this.title = str3;
        this.desc = str4;
    }

    @java.lang.Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnboardingOption)) {
            return false;
        }
        final OnboardingOption other = (OnboardingOption) o;
        if (!KotlinIntrinsics.areEqual(this.value, other.value)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.icon, other.icon)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        return KotlinIntrinsics.areEqual(this.desc, other.desc);
    }

    @java.lang.Override
    public final int hashCode() {
        // Folds the fields as ((value*31 + icon)*31 + title)*31 + desc. Unlike equals, it calls
        // hashCode on each field, so every field must be non-null.
        return this.desc.hashCode() + ((this.title.hashCode() + ((this.icon.hashCode() + (this.value.hashCode() * 31)) * 31)) * 31);
    }

    @java.lang.Override
    public final String toString() {
        return "OnbOpt(value=" + this.value + ", icon=" + this.icon + ", title=" + this.title + ", desc=" + this.desc + ")";
    }
}
