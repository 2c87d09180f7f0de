/*
 * Tests how MainActivity reacts to its page through the WebViewClient and JsBridge: login state,
 * loading and error screens, pull-to-refresh, links that leave the app, and the package tier read
 * from the page's storage. Callbacks are invoked directly with hand-built requests and errors, and
 * RecordingWebView lets each script the activity evaluates be answered as the page would answer
 * it.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.JsBridge;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WebPageTest {

    /**
     * Builds a minimal request in which only the URL and the main-frame flag vary; the other
     * getters return fixed values.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * A host-lookup failure, as the WebView reports it when offline.
     */
    static final WebResourceError OFFLINE = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    @Test
    public void loginStateFollowsThePage() {
        MainActivity activity = TestApp.launch();
        RecordingWebView page = (RecordingWebView) shadowOf(activity.webView);
        page.getWebViewClient().onPageFinished(activity.webView, "https://app.example/");
        // Script results arrive JSON-encoded, so the string "in" comes with its quotes.
        page.answer("menujuasn.token", "\"in\"");
        assertTrue(TestApp.prefs().getBoolean("logged_in", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());
        assertEquals(View.GONE, activity.onboardingLayout.getVisibility());

        ((JsBridge) page.getJavascriptInterface("MenujuASNAndroid")).setSessionState("out");
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(TestApp.prefs().getBoolean("logged_in", true));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_nav).getVisibility());
        // A finished onboarding (login marks it) does not come back on logout.
        assertEquals(View.GONE, activity.onboardingLayout.getVisibility());
    }

    @Test
    public void pageStatesShowProgressErrorAndRetry() {
        // Stored before launch so the answers can be found in the script injected once the page
        // finishes.
        TestApp.prefs().edit().putString("onboarding_answers", "{\"target\":\"cpns\"}").apply();
        MainActivity activity = TestApp.launch();
        RecordingWebView page = (RecordingWebView) shadowOf(activity.webView);
        WebViewClient client = page.getWebViewClient();
        client.onPageStarted(activity.webView, "https://app.example/", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // Errors for sub-resources such as an image are ignored; only a main-frame failure swaps
        // the page for the error screen.
        client.onReceivedError(activity.webView, request("https://app.example/logo.png", false), OFFLINE);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        client.onReceivedError(activity.webView, request("https://app.example/", true), OFFLINE);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // The fab_cart button acts as retry here: it hides the error screen, shows the WebView and
        // reloads once.
        activity.findViewById(R.id.fab_cart).performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(1, page.getReloadInvocations());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        refresh.setRefreshing(true);
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection to fire a refresh as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(2, page.getReloadInvocations());
        client.onPageFinished(activity.webView, "https://app.example/");
        assertFalse(refresh.isRefreshing());
        // Finishing a load ends the refresh spinner and writes the stored answers into the page's
        // localStorage under menujuasn.onboarding.
        assertTrue(page.scripts.stream().anyMatch(s -> s.contains("localStorage.setItem('menujuasn.onboarding', JSON.stringify({\"target\":\"cpns\"}))")));
    }

    @Test
    public void linksOnTheAppsHostsStayAndOthersOpenOutside() {
        MainActivity activity = TestApp.launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Returning false keeps a URL in the WebView, as for the app's host and the accounts
        // sign-in host; other URLs, https or not, return true and start an ACTION_VIEW intent with
        // the same URL.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://app.example/tryout", true)));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://accounts.google.com/o", true)));
        for (String url : new String[]{"https://www.youtube.example/watch", "whatsapp://send?text=hai"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(url, true)));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }
    }

    @Test
    public void packageTierIsReadFromTheStoredPageText() {
        MainActivity activity = TestApp.launch();
        RecordingWebView page = (RecordingWebView) shadowOf(activity.webView);
        page.getWebViewClient().onPageFinished(activity.webView, "https://app.example/");
        // The answer is a JSON string whose content is itself JSON, hence the double escaping.
        // Capitalized words still match, PLATINUM wins over premium, an empty dump keeps the
        // stored tier, and gratis can replace a paid tier.
        page.answer("localStorage.length", "\"{\\\"plan\\\":\\\"Paket Premium\\\"} \"");
        assertEquals("premium", TestApp.prefs().getString("package_status", null));
        page.answer("localStorage.length", "\"premium lalu PLATINUM\"");
        assertEquals("platinum", TestApp.prefs().getString("package_status", null));
        page.answer("localStorage.length", "\"\"");
        assertEquals("platinum", TestApp.prefs().getString("package_status", null));
        page.answer("localStorage.length", "\"gratis\"");
        assertEquals("gratis", TestApp.prefs().getString("package_status", null));
    }
}
