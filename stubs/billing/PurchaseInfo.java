/*
 * Stand-in for Google Play Billing's purchase (see README.md).
 */
package billing;

/**
 * Holds one purchase's product, token, order and account ids, as given.
 */
public final class PurchaseInfo {
    public final String productId;
    public final String purchaseToken;
    public final String orderId;
    public final String obfuscatedAccountId;

    public PurchaseInfo(String productId, String purchaseToken, String orderId, String obfuscatedAccountId) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }
}
