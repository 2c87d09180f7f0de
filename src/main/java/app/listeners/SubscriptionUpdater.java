/*
 * An onboarding action that chooses a package and moves the activity one step forward. Kinds 0 and
 * 1 take a specific OnboardingPackage from data. Any other kind takes a list and uses its first
 * package. Every branch sets selectedPackage, increments step and redraws, in that order, so the
 * new step renders with the new choice.
 */
package app.listeners;

import id.ralbenor.menujuasn.MainActivity;

import java.util.List;

public final class SubscriptionUpdater implements lambdas.ActionCallback {
    public final int kind;
    public final MainActivity activity;
    /**
     * An OnboardingPackage for kinds 0 and 1 and a List of packages otherwise.
     */
    public final Object data;

    public SubscriptionUpdater(MainActivity activity, Object obj, int i) {
        this.kind = i;
        this.activity = activity;
        this.data = obj;
    }

    @Override
    public final Object invoke() {
        MainActivity obj = this.activity;
        Object data = this.data;
        switch (kind) {
            case 0:
                int index = MainActivity.initialIndex;
                // Kinds 0 and 1 behave identically.
                obj.selectedPackage = ((OnboardingPackage) data).id;
                obj.step++;
                obj.renderOnboardingStep();
                return results.VoidResult.INSTANCE;
            case 1:
                int index2 = MainActivity.initialIndex;
                obj.selectedPackage = ((OnboardingPackage) data).id;
                obj.step++;
                obj.renderOnboardingStep();
                return results.VoidResult.INSTANCE;
            default:
                int index3 = MainActivity.initialIndex;
                OnboardingPackage pkg = (OnboardingPackage) collections.CollectionExtensions.firstOrNull((List) data);
                String str = "premium-6-bulan";
                // An empty list or a first package with a null id both fall back to
                // premium-6-bulan; otherwise the first package's id is used.
                if (!(pkg == null || (str = pkg.id) != null)) {
                    str = "premium-6-bulan";
                }
                obj.selectedPackage = str;
                obj.step++;
                obj.renderOnboardingStep();
                return results.VoidResult.INSTANCE;
        }
    }
}
