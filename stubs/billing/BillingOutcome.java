/*
 * Stand-in for Google Play Billing's result (see README.md): 0 is OK, 1 user cancelled,
 * 8 not owned, -1 disconnected, -3 timed out.
 */
package billing;

public final class BillingOutcome {
    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
