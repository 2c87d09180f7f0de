/*
 * Checks Google sign-in started from the page's bridge. The app posts an idToken to
 * /api/auth/google. A non-blank token in a 200 answer shows the success toast and loads the portal
 * with googleToken in the URL fragment. A 401 answer or a blank token shows the failure toast, and
 * the WebView loads nothing new.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import app.listeners.JsBridge;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    @Rule public final TestPortal portal = new TestPortal();

    /** Signs in from the page's bridge and waits for the result toast. */
    private static void signIn(MainActivity activity) throws InterruptedException {
        // Counting toasts first lets the wait end on this sign-in's toast rather than an earlier
        // one.
        int toasts = ShadowToast.shownToastCount();
        ((JsBridge) shadowOf(activity.webView).getJavascriptInterface("MenujuASNAndroid")).googleSignIn();
        TestApp.await(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void theExchangedTokenOpensThePortal() throws Exception {
        portal.answer("/api/auth/google", 200, "{\"token\":\"tok-123\"}");
        MainActivity activity = TestApp.launch();
        signIn(activity);
        assertEquals("Login Google berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals("https://quizportal.example/#googleToken=tok-123", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(new JSONObject(portal.lastBody).getString("idToken").isEmpty());
    }

    @Test
    public void aRefusedOrBlankExchangeLoadsNothing() throws Exception {
        MainActivity activity = TestApp.launch();
        String before = shadowOf(activity.webView).getLastLoadedUrl();
        // Each pair is a status and a body. The second pair is a 200 whose token is only spaces,
        // which must count as blank.
        String[][] answers = {{"401", "{\"token\":\"tok-123\"}"}, {"200", "{\"token\":\"  \"}"}};
        for (String[] answer : answers) {
            portal.answer("/api/auth/google", Integer.parseInt(answer[0]), answer[1]);
            signIn(activity);
            assertEquals("Login Google gagal di server", ShadowToast.getTextOfLatestToast());
            assertEquals(before, shadowOf(activity.webView).getLastLoadedUrl());
        }
    }
}
