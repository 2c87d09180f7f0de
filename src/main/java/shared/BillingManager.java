/*
 * Opens a Google Play Billing client for one piece of billing work. withBillingClient connects the
 * client and then calls onReady with it, or onError with a message. The client's purchases
 * listener hands the outcome of a purchase screen, {ok:true, productId, purchaseToken, orderId} or
 * {ok:false, error}, to pendingCallback, which PurchaseFlow set before the launch, and clears it.
 */
package shared;

import android.app.Activity;

import app.listeners.ResultCallback;

import billing.BillingOutcome;
import billing.PlayBilling;
import billing.PurchaseInfo;

import handlers.BillingListener;

import java.util.List;

import lambdas.ValueFunction;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingManager {
    public static ResultCallback pendingCallback;

    public static void withBillingClient(Activity activity, ValueFunction onReady, ValueFunction onError) {
        PlayBilling client = new PlayBilling(activity, BillingManager::onPurchasesUpdated);
        client.startConnection(outcome -> {
            if (outcome.responseCode == 0) {
                onReady.invoke(client);
            } else {
                onError.invoke("Google Play Billing belum siap (" + outcome.responseCode + "): " + outcome.debugMessage);
            }
        });
    }

    static void onPurchasesUpdated(BillingOutcome outcome, List<PurchaseInfo> purchases) {
        ResultCallback callback = pendingCallback;
        if (callback == null) {
            return;
        }
        pendingCallback = null;
        try {
            JSONObject result;
            if (outcome.responseCode == 0 && purchases != null && !purchases.isEmpty()) {
                result = BillingListener.toJson(purchases.get(0)).put("ok", true);
            } else {
                // Response code 1 is the user backing out of the purchase screen.
                result = new JSONObject().put("ok", false).put("error", outcome.responseCode == 1
                        ? "Pembelian dibatalkan"
                        : "Pembelian Google Play gagal (" + outcome.responseCode + "): " + outcome.debugMessage);
            }
            callback.deliver(result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
