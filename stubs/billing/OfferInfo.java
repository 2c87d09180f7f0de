/*
 * Stand-in for Google Play Billing's one-time purchase offer (see README.md).
 */
package billing;

public final class OfferInfo {
    public final String offerId;
    public final String offerToken;
    public final Object rentalInfo = null;
    public final Object preorderInfo = null;

    public OfferInfo(String offerId, String offerToken) {
        this.offerId = offerId;
        this.offerToken = offerToken;
    }
}
