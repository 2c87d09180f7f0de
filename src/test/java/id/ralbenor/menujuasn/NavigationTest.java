/*
 * Tests of the bottom tab bar, the settings long-press shortcut and the back button, run against
 * RecordingWebView so scripts the activity sends to the page can be answered by hand. The selected
 * tab shows as the one pill view with a background, and both a tab click and the page, through the
 * JsBridge registered as MenujuASNAndroid, can move it.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Switch;

import app.listeners.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class NavigationTest {

    @Test
    public void tabClickSelectsItsPillAndClicksThePagesButton() {
        MainActivity activity = TestApp.launch();
        RecordingWebView page = (RecordingWebView) shadowOf(activity.webView);
        assertNotNull(activity.findViewById(R.id.nav_beranda_pill).getBackground());

        activity.findViewById(R.id.nav_log).performClick();
        assertNotNull(activity.findViewById(R.id.nav_log_pill).getBackground());
        assertNull(activity.findViewById(R.id.nav_beranda_pill).getBackground());
        page.answer("Simulasi CAT", "\"ok\"");
        assertEquals("https://app.example/", page.getLastLoadedUrl());
        page.answer("Simulasi CAT", "\"no\"");
        assertEquals("https://portal.example/", page.getLastLoadedUrl());

        JsBridge bridge = (JsBridge) page.getJavascriptInterface("MenujuASNAndroid");
        bridge.setActivePage("materi");
        // The bridge call is expected to reach the views through the main thread, so the looper
        // must be idled before the pills are checked.
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.nav_menu_pill).getBackground());
        assertNull(activity.findViewById(R.id.nav_log_pill).getBackground());
        // An unknown page name leaves the previous selection in place.
        bridge.setActivePage("tidak-ada");
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.nav_menu_pill).getBackground());
    }

    @Test
    public void longPressOnSettingsOpensTheNotificationSwitch() {
        MainActivity activity = TestApp.launch();
        // performLongClick returns true only when a listener consumed the long press.
        assertTrue(activity.findViewById(R.id.nav_settings).performLongClick());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        Switch toggle = settings.findViewById(R.id.notif_switch);
        // The switch starts on in a fresh preference file; turning it off stores false and asks
        // for no permission, and turning it on stores true and asks for POST_NOTIFICATIONS.
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        assertFalse(TestApp.prefs().getBoolean("notif_enabled", true));
        assertNull(shadowOf(settings).getLastRequestedPermission());
        toggle.setChecked(true);
        assertTrue(TestApp.prefs().getBoolean("notif_enabled", false));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backGoesBackInThePageThenLeaves() {
        MainActivity activity = TestApp.launch();
        RecordingWebView page = (RecordingWebView) shadowOf(activity.webView);
        // With history, back goes one page back in the WebView and keeps the activity open;
        // without it, back finishes the activity and goBack is not called again.
        page.setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
