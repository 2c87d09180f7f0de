/*
 * The settings screen, opened by a long press on the settings tab: one switch for announcement
 * notifications, stored as notif_enabled (on by default) by NotificationToggleListener.
 */
package id.ralbenor.menujuasn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Switch;

import app.listeners.NotificationToggleListener;

public final class SettingsActivity extends Activity {
    public static int initialIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SharedPreferences prefs = getSharedPreferences("menujuasn", MODE_PRIVATE);
        Switch toggle = findViewById(R.id.notif_switch);
        toggle.setChecked(prefs.getBoolean("notif_enabled", true));
        toggle.setOnCheckedChangeListener(new NotificationToggleListener(prefs, this));
    }
}
