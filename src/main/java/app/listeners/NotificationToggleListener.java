/*
 * Stores the settings switch state under notif_enabled in the given preferences. Only when the
 * switch is turned on does it also ask the settings screen to enable notifications.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import id.ralbenor.menujuasn.SettingsActivity;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final SettingsActivity settings;

    public NotificationToggleListener(SharedPreferences prefs, SettingsActivity settings) {
        this.prefs = prefs;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int index = SettingsActivity.initialIndex;
        intrinsics.KotlinIntrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        // apply writes in the background. Switching off only records false here and does nothing
        // else.
        prefs.edit().putBoolean("notif_enabled", checked).apply();
        if (checked) {
            utils.NotificationPermission.enableNotifications(settings);
        }
    }
}
