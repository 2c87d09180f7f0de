/*
 * Stand-in for Google Play Billing's product details (see README.md).
 */
package billing;

import java.util.List;

public final class ProductInfo {
    public final String productId;
    public final String productType;
    public final List<OfferInfo> offers;

    public ProductInfo(String productId, String productType, List<OfferInfo> offers) {
        this.productId = productId;
        this.productType = productType;
        this.offers = offers;
    }

    public OfferInfo getDefaultOffer() {
        return offers.isEmpty() ? null : offers.get(0);
    }

    /** Set only for products that Play personalises for one app; none here. */
    public String getPackageName() {
        return "";
    }
}
