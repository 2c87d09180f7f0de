/*
 * The notification permission request of the settings screen.
 */
package utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import id.ralbenor.menujuasn.SettingsActivity;

public final class NotificationPermission {

    // Android 13 and later ask at run time; 7 is the request code MainActivity uses too.
    public static void enableNotifications(SettingsActivity settings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && settings.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            settings.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 7);
        }
    }
}
