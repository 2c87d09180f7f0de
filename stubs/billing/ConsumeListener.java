/*
 * Stand-in for Google Play Billing's consume listener (see README.md).
 */
package billing;

public interface ConsumeListener {
    void onConsumeResponse(BillingOutcome outcome, String purchaseToken);
}
