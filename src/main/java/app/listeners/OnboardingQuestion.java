/*
 * Immutable record of one onboarding question: a key, the question text, a subtitle and a list of
 * options. Equality and hashing include the options list, so two questions match only when their
 * lists hold equal elements in the same order.
 */
package app.listeners;

import intrinsics.KotlinIntrinsics;

import java.util.List;

public final class OnboardingQuestion {
    public final String key;
    public final String question;
    public final String subtitle;
    /**
     * A raw List kept as the very reference passed in; nothing here copies it.
     */
    public final List options;

    public OnboardingQuestion(String str, String str2, String str3, List list) {
        this.key = str;
        this.question = str2;
        this.subtitle = str3;
        this.options = list;
    }

    @java.lang.Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnboardingQuestion)) {
            return false;
        }
        final OnboardingQuestion other = (OnboardingQuestion) o;
        if (!KotlinIntrinsics.areEqual(this.key, other.key)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.question, other.question)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.subtitle, other.subtitle)) {
            return false;
        }
        return KotlinIntrinsics.areEqual(this.options, other.options);
    }

    @java.lang.Override
    public final int hashCode() {
        // Folds key, question, subtitle and options with multiplier 31; all four must be non-null
        // for this call.
        return this.options.hashCode() + ((this.subtitle.hashCode() + ((this.question.hashCode() + (this.key.hashCode() * 31)) * 31)) * 31);
    }

    @java.lang.Override
    public final String toString() {
        return "OnbQ(key=" + this.key + ", q=" + this.question + ", sub=" + this.subtitle + ", opts=" + this.options + ")";
    }
}
