/*
 * Robolectric tests that launch MainActivity and check what start-up leaves behind: WebView
 * settings, stored preferences, the first URL loaded, the tab bar's layout, the periodic job held
 * by WorkManager, deep links sent as new intents, and the static URL normalizer. Each launch goes
 * through TestApp.launch, which resets and reinitialises WorkManager before building the activity,
 * and preferences are read from the same "menujuasn" file the activity writes.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchSetsUpThePageAndShowsTheTabBarWhenLoggedIn() {
        // Written before launch so the activity starts signed in; apply() updates the in-memory
        // preferences at once, so the activity sees the flag when it starts.
        TestApp.prefs().edit().putBoolean("logged_in", true).apply();
        ActivityController<MainActivity> controller = TestApp.launch(new Intent(android.app.Application.class.cast(
                org.robolectric.RuntimeEnvironment.getApplication()), MainActivity.class));
        MainActivity activity = controller.get();
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUserAgentString().endsWith(" MenujuASN-Android/1.18"));
        assertEquals(LocalDate.now().toString(), TestApp.prefs().getString("last_open", null));
        // A fresh preference file holds no cache_cleared_v, so this first launch is expected to
        // clear the WebView cache and record 112.
        assertEquals(112, TestApp.prefs().getInt("cache_cleared_v", 0));
        assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
        assertEquals("https://app.example/", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.findViewById(R.id.swipe_refresh).getLayoutParams();
        // The content keeps clear of the tab bar through a bottom margin of 72 dp, converted with
        // the display density and truncated to int, e.g. 144 px at density 2.0.
        assertEquals((int) (72 * activity.getResources().getDisplayMetrics().density), lp.bottomMargin);

        // Re-created after a configuration change: the page comes back from the saved state, not a new load.
        MainActivity recreated = controller.recreate().get();
        // The recreated activity has a new WebView and a new shadow, so null here means the new
        // instance never called loadUrl.
        assertNull(shadowOf(recreated.webView).getLastLoadedUrl());
    }

    @Test
    public void launchEnqueuesThePeriodicPoll() throws Exception {
        MainActivity activity = TestApp.launch();
        List<WorkInfo> infos = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("polling-pengumuman").get();
        assertEquals(1, infos.size());
        WorkManagerImpl workManager = (WorkManagerImpl) WorkManager.getInstance(activity);
        // Room, which backs WorkManager's database, rejects queries on the main thread, and the
        // Robolectric test itself runs on that thread, so the WorkSpec is read on another thread.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() ->
                workManager.getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString())).get();
        assertEquals(AnnouncementPollWorker.class.getName(), spec.workerClassName);
        assertEquals(TimeUnit.HOURS.toMillis(2), spec.intervalDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
        assertEquals(BackoffPolicy.EXPONENTIAL, spec.backoffPolicy);
        assertEquals(TimeUnit.MINUTES.toMillis(15), spec.backoffDelayDuration);
    }

    @Test
    public void deepLinkLoadsTheNormalizedUrl() {
        ActivityController<MainActivity> controller = TestApp.launch(new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        // A relative open_link extra is resolved against the home origin; a later intent without
        // the extra leaves the page unchanged.
        controller.newIntent(new Intent().putExtra("open_link", "/tryout"));
        assertEquals("https://app.example/tryout", shadowOf(controller.get().webView).getLastLoadedUrl());
        controller.newIntent(new Intent());
        assertEquals("https://app.example/tryout", shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void normalizeUrlKeepsTheAppsPagesAndSendsTheRestHome() {
        // Null and blank input fall back home; URLs on either of the app's hosts keep their path
        // and query; a leading slash is joined to the home origin; other hosts go home; and a
        // javascript: URL never comes back as such.
        assertEquals("https://app.example/", MainActivity.normalizeUrl(null));
        assertEquals("https://app.example/", MainActivity.normalizeUrl("  "));
        assertEquals("https://app.example/hasil?id=3", MainActivity.normalizeUrl("https://app.example/hasil?id=3"));
        assertEquals("https://app.example/MenujuASN/materi", MainActivity.normalizeUrl("/MenujuASN/materi"));
        assertEquals("https://demo.example/x", MainActivity.normalizeUrl("https://demo.example/x"));
        assertEquals("https://app.example/", MainActivity.normalizeUrl("https://elsewhere.example/x"));
        assertFalse(MainActivity.normalizeUrl("javascript:alert(1)").startsWith("javascript"));
    }
}
