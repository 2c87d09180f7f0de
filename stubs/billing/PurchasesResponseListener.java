/*
 * Stand-in for Google Play Billing's owned-purchases listener (see README.md).
 */
package billing;

import java.util.List;

public interface PurchasesResponseListener {
    void onPurchasesResult(BillingOutcome outcome, List<PurchaseInfo> purchases);
}
