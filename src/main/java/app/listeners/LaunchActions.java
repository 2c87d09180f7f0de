/*
 * An action callback for the main flow. Kind 0 finishes onboarding in login mode and kind 1 in
 * register mode, both on a MainActivity. Any other kind reports the activity as fully drawn.
 */
package app.listeners;

import androidx.activity.ComponentActivity;

import id.ralbenor.menujuasn.MainActivity;

public final class LaunchActions implements lambdas.ActionCallback {
    public final int kind;
    public final ComponentActivity activity;

    public LaunchActions(ComponentActivity componentActivity, int i) {
        this.kind = i;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 cast activity to MainActivity, so they require that subclass.
                int index = MainActivity.initialIndex;
                ((MainActivity) this.activity).finishOnboarding("login");
                return results.VoidResult.INSTANCE;
            case 1:
                int index2 = MainActivity.initialIndex;
                ((MainActivity) this.activity).finishOnboarding("register");
                return results.VoidResult.INSTANCE;
            default:
                // reportFullyDrawn tells the system the activity's first full draw is done, for
                // startup timing. This branch returns null rather than the void result.
                this.activity.reportFullyDrawn();
                return null;
        }
    }
}
