/*
 * Receives the purchases that the billing client owns. Kind 18 hands them to the callback as a
 * JSONArray of {productId, purchaseToken, orderId}, an empty one when there are none.
 */
package handlers;

import app.listeners.ResultCallback;

import billing.BillingOutcome;
import billing.PurchaseInfo;
import billing.PurchasesResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingListener implements PurchasesResponseListener {
    public final int kind;
    public final ResultCallback callback;

    public BillingListener(int kind, ResultCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onPurchasesResult(BillingOutcome outcome, List<PurchaseInfo> purchases) {
        JSONArray array = new JSONArray();
        try {
            for (PurchaseInfo purchase : purchases) {
                array.put(toJson(purchase));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.deliver(array);
    }

    public static JSONObject toJson(PurchaseInfo purchase) throws JSONException {
        return new JSONObject()
                .put("productId", purchase.productId)
                .put("purchaseToken", purchase.purchaseToken)
                .put("orderId", purchase.orderId);
    }
}
