/*
 * Stand-in for Google Play Billing's unfetched product (see README.md).
 */
package billing;

public final class MissingProduct {
    public final String productId;
    public final String productType;
    public final int statusCode;

    public MissingProduct(String productId, String productType, int statusCode) {
        this.productId = productId;
        this.productType = productType;
        this.statusCode = statusCode;
    }
}
