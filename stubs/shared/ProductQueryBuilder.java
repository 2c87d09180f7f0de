/*
 * Stand-in for Google Play Billing's product builder of a details query (see README.md).
 */
package shared;

public final class ProductQueryBuilder {
    public String productId;
    public String productType;
}
