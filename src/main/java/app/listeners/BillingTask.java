/*
 * A Runnable whose billing constructor sets kind 0; when run, it opens a billing client for the
 * activity, launches the product purchase on success, and reports failure as an error object.
 */
package app.listeners;

import android.app.Activity;

public final class BillingTask implements Runnable {
    public final int kind;
    public final Object activity;
    public final Object productId;
    public final Object callback;
    public final Object accountId;

    public BillingTask(ResultCallback callback, Activity activity, String productId, String accountId) {
        this.kind = 0;
        this.activity = activity;
        this.productId = productId;
        this.callback = callback;
        this.accountId = accountId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ResultCallback resultCallback = (ResultCallback) this.callback;
                String account = (String) this.accountId;
                String product = (String) this.productId;
                Activity host = (Activity) this.activity;
                // PurchaseConsumer kind 1 is the failure path and turns a message into {ok:false,
                // error} for the same callback.
                shared.BillingManager.withBillingClient(host, new ProductPurchaseLauncher(resultCallback, host, product, account), new PurchaseConsumer(1, resultCallback));
                break;
        }
    }
}
