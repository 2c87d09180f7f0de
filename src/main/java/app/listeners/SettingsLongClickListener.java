/*
 * Opens the settings screen on a long press of the view it is attached to.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import id.ralbenor.menujuasn.MainActivity;
import id.ralbenor.menujuasn.SettingsActivity;

public final class SettingsLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public SettingsLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int index = MainActivity.initialIndex;
        this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
        // Returning true marks the long press as handled, so no click is delivered after it.
        return true;
    }
}
