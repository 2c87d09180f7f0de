/*
 * Stand-in for Google Play Billing's product details answer (see README.md).
 */
package shared;

import java.util.List;

public final class ProductDetailsResponse {
    public final List productDetailsList;
    public final List unfetchedProducts;

    public ProductDetailsResponse(List productDetailsList, List unfetchedProducts) {
        this.productDetailsList = productDetailsList;
        this.unfetchedProducts = unfetchedProducts;
    }
}
