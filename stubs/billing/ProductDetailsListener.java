/*
 * Stand-in for Google Play Billing's product details listener (see README.md).
 */
package billing;

public interface ProductDetailsListener {
    void onProductDetailsResult(BillingOutcome outcome, shared.ProductDetailsResponse response);
}
