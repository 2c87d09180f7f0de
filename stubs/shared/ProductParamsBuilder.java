/*
 * Stand-in for Google Play Billing's product builder of a purchase flow (see README.md).
 */
package shared;

import billing.ProductInfo;

public final class ProductParamsBuilder {
    public ProductInfo productDetails;
    public String offerToken;
}
