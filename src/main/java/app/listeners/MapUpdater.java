/*
 * Stores the chosen option's value under the question's key in the activity's onboarding answers,
 * then advances one step and redraws.
 */
package app.listeners;

import id.ralbenor.menujuasn.MainActivity;

public final class MapUpdater implements lambdas.ActionCallback {
    public final MainActivity activity;
    /**
     * Only its key field is used, as the key for the stored answer.
     */
    public final OnboardingQuestion key;
    public final OnboardingOption value;

    public MapUpdater(MainActivity activity, OnboardingQuestion obj, OnboardingOption obj2) {
        this.activity = activity;
        this.key = obj;
        this.value = obj2;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        mainActivity.onboardingAnswers.put(this.key.key, this.value.value);
        // The step is advanced after the answer is stored, so the next screen renders with the
        // answer already recorded.
        mainActivity.step++;
        mainActivity.renderOnboardingStep();
        return results.VoidResult.INSTANCE;
    }
}
