/*
 * Drives a buy, restore and consume cycle through the page's MenujuASNAndroid bridge.
 * PlayBilling's static paid flag decides whether a purchase succeeds, and its owned list holds
 * purchases until they are consumed. Answers reach the page as scripts recorded by
 * RecordingWebView, and pageGets pulls out the JSON argument. An unpaid buy comes back cancelled.
 * A paid buy comes back ok and is restored until it is consumed.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.listeners.JsBridge;

import billing.PlayBilling;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import shared.BillingManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class BillingTest {
    private MainActivity activity;
    private JsBridge bridge;

    @Before
    public void setUp() {
        // The billing state lives in static fields, so clearing it both before launch and after
        // each test keeps one test's purchases or pending callback out of the next.
        resetBilling();
        activity = TestApp.launch();
        bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("MenujuASNAndroid");
    }

    @After
    public void resetBilling() {
        PlayBilling.paid = false;
        PlayBilling.owned.clear();
        // A leftover pendingCallback would take the next purchase outcome.
        BillingManager.pendingCallback = null;
    }

    /** Runs call and returns the JSON the app then hands to window.fn. */
    private String pageGets(String fn, Runnable call) throws InterruptedException {
        RecordingWebView web = Shadow.extract(activity.webView);
        // Only scripts recorded after this index count, so an earlier answer to the same function
        // is not mistaken for this call's answer.
        int from = web.scripts.size();
        String head = "if(window." + fn + ")window." + fn + "(";
        String[] found = new String[1];
        call.run();
        TestApp.await(() -> {
            for (int i = from; i < web.scripts.size(); i++) {
                if (web.scripts.get(i).startsWith(head)) {
                    found[0] = web.scripts.get(i);
                    return true;
                }
            }
            return false;
        });
        assertTrue(found[0].endsWith(")"));
        // Strips the head and the closing parenthesis: if(window.f)window.f({"ok":true}) leaves
        // {"ok":true}.
        return found[0].substring(head.length(), found[0].length() - 1);
    }

    @Test
    public void unpaidBuyIsCancelledAndRestoreFindsNothing() throws Exception {
        // Without paid set, BillingManager reports the cancelled message, which it gives only for
        // response code 1.
        JSONObject result = new JSONObject(pageGets("onPlayBillingResult", () -> bridge.playBillingBuy("paket_1", "user-7")));
        assertFalse(result.getBoolean("ok"));
        assertEquals("Pembelian dibatalkan", result.getString("error"));
        assertTrue(PlayBilling.owned.isEmpty());

        // A restore with nothing owned still answers the page, with an empty array.
        assertEquals(0, new JSONArray(pageGets("onPlayBillingRestore", bridge::playBillingRestore)).length());
    }

    @Test
    public void paidBuyIsRestoredUntilConsumed() throws Exception {
        PlayBilling.paid = true;
        JSONObject bought = new JSONObject(pageGets("onPlayBillingResult", () -> bridge.playBillingBuy("paket_1", "user-7")));
        assertTrue(bought.getBoolean("ok"));
        assertEquals("paket_1", bought.getString("productId"));
        String token = bought.getString("purchaseToken");
        assertFalse(token.isEmpty());
        assertTrue(bought.getString("orderId").startsWith("GPA."));

        assertEquals(1, PlayBilling.owned.size());
        assertEquals(token, PlayBilling.owned.get(0).purchaseToken);
        // The stored account id must be the lowercase hex SHA-256 of the user id given to
        // playBillingBuy, computed here the same way.
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("user-7".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), PlayBilling.owned.get(0).obfuscatedAccountId);

        JSONArray restored = new JSONArray(pageGets("onPlayBillingRestore", bridge::playBillingRestore));
        assertEquals(1, restored.length());
        // Restored entries lack ok. Both sides are built by toJson with ok added afterwards, so
        // after adding ok they match even in key order.
        assertEquals(bought.toString(), restored.getJSONObject(0).put("ok", true).toString());

        // Consuming gives the page no answer, so the following empty restore is what shows that
        // the token was consumed.
        bridge.playBillingConsume(token);
        assertEquals(0, new JSONArray(pageGets("onPlayBillingRestore", bridge::playBillingRestore)).length());
    }
}
