/*
 * Tests the messaging service end to end: a new token is stored, a message with a notification and
 * a link becomes one posted notification whose tap intent carries the link, and launching
 * MainActivity with that intent loads the normalized URL.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageBecomesANotificationThatOpensItsLink() {
        MenujuASNFirebaseMessagingService service = Robolectric.setupService(MenujuASNFirebaseMessagingService.class);
        service.onNewToken("token-baru");
        assertEquals("token-baru", TestApp.prefs().getString("fcm_token", null));

        // The link comes from the data map and travels in the open_link extra, the same extra a
        // deep link uses.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Try out akbar", "Mulai jam 19.00"), Map.of("link", "/tryout")));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent returns the intent the PendingIntent was built from.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("/tryout", tap.getStringExtra("open_link"));

        MainActivity activity = TestApp.launch(tap).get();
        assertEquals("https://app.example/tryout", shadowOf(activity.webView).getLastLoadedUrl());

        // Without a body in either payload nothing is posted.
        service.onMessageReceived(new RemoteMessage(null, Map.of("title", "Kosong")));
        // Still one notification, and it is the first one, so the data-only message posted
        // nothing.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE).contains("Try out akbar"));
    }
}
