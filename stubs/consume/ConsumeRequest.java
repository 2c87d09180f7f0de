/*
 * Stand-in for Google Play Billing's consume parameters (see README.md).
 */
package consume;

public final class ConsumeRequest {
    public String purchaseToken;
}
