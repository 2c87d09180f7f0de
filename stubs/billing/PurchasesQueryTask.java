/*
 * Stand-in for Google Play Billing's owned-purchases query (see README.md): hands the purchases
 * that the account owns to the listener.
 */
package billing;

import java.util.concurrent.Callable;

public final class PurchasesQueryTask implements Callable<Object> {
    private final PlayBilling client;
    private final PurchasesResponseListener listener;

    public PurchasesQueryTask(PlayBilling client, PurchasesResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.onPurchasesResult(client.getConnectionStateResult(), client.ownedPurchases());
        return null;
    }
}
