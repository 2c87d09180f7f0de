/*
 * Stand-in for Google Play Billing's purchases listener (see README.md).
 */
package billing;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(BillingOutcome outcome, List<PurchaseInfo> purchases);
}
