/*
 * Stand-in for Google Play Billing's connection listener (see README.md).
 */
package billing;

public interface ConnectionListener {
    void onBillingSetupFinished(BillingOutcome outcome);
}
