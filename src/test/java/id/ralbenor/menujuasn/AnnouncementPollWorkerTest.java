/*
 * Runs AnnouncementPollWorker under Robolectric against canned answers from TestPortal for
 * /api/announcements, then checks what it posts and stores. Seen entries are kept in the
 * notif_shown string set as keys of the form id@updatedAt. The first run only records these keys.
 * Later runs notify the entries whose keys are new, carry linkUrl as the open_link extra and send
 * the stored auth_token as a Bearer header. A 500 answer yields retry and leaves all preferences
 * as they were, and the kept key set is capped at 200.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementPollWorkerTest {
    @Rule public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = TestApp.prefs();

    /**
     * Registers the answer before the worker is built. doWork is then called directly on the test
     * thread, and the Runnable::run executor runs anything handed to it inline.
     */
    private Result poll(int status, String body) {
        portal.answer("/api/announcements", status, body);
        return new AnnouncementPollWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run,
                null, null, null, null)).doWork();
    }

    /** {"notifications":[{"id":"<prefix>0","updatedAt":"t"},...]} with count entries; keys are <prefix>i@t. */
    private static String feed(String prefix, int count, Set<String> keys) {
        StringBuilder json = new StringBuilder("{\"notifications\":[");
        for (int i = 0; i < count; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"").append(prefix).append(i).append("\",\"updatedAt\":\"t\"}");
            // feed("a", 2, keys) gives ids a0 and a1 and adds a0@t and a1@t, the same form the
            // worker stores, so sets compare directly with notif_shown.
            keys.add(prefix + i + "@t");
        }
        return json.append("]}").toString();
    }

    /**
     * Reads the notifications posted so far through Robolectric's NotificationManager shadow.
     */
    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void firstRunIsABaselineAndLaterRunsNotifyNewEntries() {
        // The permission lets the second poll post, and the token stored here is the one the
        // portal must see.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prefs.edit().putString("auth_token", "tok-9").apply();
        String old = "{\"id\":1,\"updatedAt\":\"a\",\"text\":\"lama\"}";
        // The baseline poll posts nothing and stores only 1@a, the id and updatedAt of its one
        // entry.
        assertEquals(Result.success(), poll(200, "{\"notifications\":[" + old + "]}"));
        assertEquals(0, notifications().size());
        assertEquals(Collections.singleton("1@a"), prefs.getStringSet("notif_shown", null));

        // 1@a is already stored, so only 2@b is new and becomes the single notification, with
        // linkUrl under open_link.
        assertEquals(Result.success(), poll(200, "{\"notifications\":[" + old
                + ",{\"id\":2,\"updatedAt\":\"b\",\"text\":\"baru\",\"linkUrl\":\"/tryout\"}]}"));
        assertEquals(1, notifications().size());
        assertEquals("/tryout", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("open_link"));
        assertEquals("Bearer tok-9", portal.lastAuthorization);
    }

    @Test
    public void aFailedFetchRetriesAndLeavesThePrefsAlone() {
        prefs.edit().putStringSet("notif_shown", Collections.singleton("1@a")).apply();
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        // The body would add 2@b, but the 500 status must give a retry and leave every preference
        // unchanged.
        assertEquals(Result.retry(), poll(500, "{\"notifications\":[{\"id\":2,\"updatedAt\":\"b\"}]}"));
        assertEquals(before, prefs.getAll());
    }

    @Test
    public void disabledSkipsTheFetchAndAtMost200KeysAreKept() {
        Set<String> older = new HashSet<>();
        Set<String> newer = new HashSet<>();
        feed("a", 150, older);
        // notif_baseline_done set to true skips the baseline step, so the 150 older keys count as
        // already seen.
        prefs.edit().putBoolean("notif_enabled", false).putBoolean("notif_baseline_done", true)
                .putStringSet("notif_shown", older).apply();
        assertEquals(Result.success(), poll(200, feed("b", 100, newer)));
        // With notifications off the poll still succeeds, records no request body and leaves
        // notif_shown as it was.
        assertNull(portal.lastBody);
        assertEquals(older, prefs.getStringSet("notif_shown", null));

        // 150 keys seen before and 100 new ones: 200 are kept, the new ones among them.
        prefs.edit().putBoolean("notif_enabled", true).apply();
        assertEquals(Result.success(), poll(200, feed("b", 100, newer)));
        Set<String> kept = prefs.getStringSet("notif_shown", null);
        assertEquals(200, kept.size());
        assertTrue(kept.containsAll(newer));
        // 100 more: the last 200 seen stay, in the order they were first seen.
        Set<String> latest = new HashSet<>(newer);
        poll(200, feed("c", 100, latest));
        // 150 a keys, 100 b keys and 100 c keys make 350 seen. Only the 200 newest remain, the b
        // and c keys, so every a key is gone.
        assertEquals(latest, prefs.getStringSet("notif_shown", null));
    }
}
