/*
 * Stand-in for Google Play Billing's time-out of a purchases query (see README.md): the listener
 * hears that the service timed out (-3), with no purchases.
 */
package billing;

import java.util.Collections;

public final class CancelTask implements Runnable {
    private final PurchasesResponseListener listener;

    public CancelTask(PlayBilling client, PurchasesResponseListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPurchasesResult(new BillingOutcome(-3, "Timeout communicating with service."), Collections.emptyList());
    }
}
