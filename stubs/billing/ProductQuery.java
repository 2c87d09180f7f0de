/*
 * Stand-in for Google Play Billing's product of a details query (see README.md).
 */
package billing;

import shared.ProductQueryBuilder;

public final class ProductQuery {
    public final String productId;
    public final String productType;

    public ProductQuery(ProductQueryBuilder builder) {
        this.productId = builder.productId;
        this.productType = builder.productType;
    }
}
