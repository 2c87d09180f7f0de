/*
 * Stand-in for Google Play Billing's product of a purchase flow (see README.md).
 */
package billing;

import shared.ProductParamsBuilder;

public final class ProductParams {
    public final ProductInfo productDetails;
    public final String offerToken;

    public ProductParams(ProductParamsBuilder builder) {
        this.productDetails = builder.productDetails;
        this.offerToken = builder.offerToken;
    }
}
