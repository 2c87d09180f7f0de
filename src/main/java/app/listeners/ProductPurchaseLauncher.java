/*
 * A callback run once a billing client is ready. It builds a product-details query for the single
 * in-app product and hands the answer to a PurchaseFlow, which picks an offer and starts the
 * purchase. The activity, callback and account id are only carried through to that PurchaseFlow.
 * Each rule on the query list is checked here, and a failed rule throws IllegalArgumentException.
 */
package app.listeners;

import android.app.Activity;

import java.util.HashSet;
import java.util.List;

public final class ProductPurchaseLauncher implements lambdas.ValueFunction {

    public final String productId;
    public final Activity activity;

    public final String accountId;
    public final ResultCallback callback;

    public ProductPurchaseLauncher(ResultCallback callback, Activity activity, String productId, String accountId) {
        this.productId = productId;
        this.activity = activity;
        this.callback = callback;
        this.accountId = accountId;
    }

    @Override
    public final Object invoke(Object billingClient) {

        billing.PlayBilling client = (billing.PlayBilling) billingClient;
        intrinsics.KotlinIntrinsics.checkNotNullParameter(client, "billing");

        queries.QueryBuilder queryBuilder = new queries.QueryBuilder(19, false);

        shared.ProductQueryBuilder builder = new shared.ProductQueryBuilder();
        builder.productId = productId;
        builder.productType = "inapp";

        // productId must be non-null; an empty string still passes this check.
        if (builder.productId == null) {
           throw new IllegalArgumentException("Product id must be provided.");
        }

        // With the single query built above, the list holds one product whose type is inapp.
        List productList = kotlin.collections.CollectionsKt.listOf(new billing.ProductQuery(builder));
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }

        // Every product except Play Pass subscriptions must share one product type.
        HashSet types = new HashSet();
        for (billing.ProductQuery product : (List<billing.ProductQuery>) productList) {
            if (!"play_pass_subs".equals(product.productType)) {
                types.add(product.productType);
            }
        }
        // For example, inapp together with play_pass_subs passes because Play Pass is skipped,
        // while inapp together with subs would fail.
        if (types.size() > 1) {
           throw new IllegalArgumentException("All products should be of the same product type.");
        }

        queryBuilder.productList = productList;

        if (queryBuilder.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        messaging.MessagingKey queryParams = new messaging.MessagingKey(queryBuilder);

        ResultCallback obfuscatedCallback = callback;

        String obfuscatedAccountId = accountId;

        Activity context = activity;
        String productId = this.productId;

        PurchaseFlow flowHandler = new PurchaseFlow(context, obfuscatedCallback, obfuscatedAccountId, client, productId);
        // The query is asynchronous and the PurchaseFlow receives its outcome, so this method
        // returns only the void result.
        client.queryProductDetailsAsync(queryParams, flowHandler);
        return results.VoidResult.INSTANCE;
    }
}
