/*
 * A one-argument callback used both to consume a purchase and to report billing errors. Kind 0
 * takes a billing client and consumes the purchase whose token is held in payload. Any other kind
 * takes a message string and delivers {ok:false, error:message} to the ResultCallback held in
 * payload. Checked exceptions from building the JSON are rethrown without wrapping.
 */
package app.listeners;

import org.json.JSONObject;

public final class PurchaseConsumer implements lambdas.ValueFunction {
    public final int kind;
    /**
     * Holds the purchase token for kind 0 and the ResultCallback for every other kind; the cast in
     * invoke fails if kind and payload do not match.
     */
    public final Object payload;

    public PurchaseConsumer(int value, Object payload) {
        this.kind = value;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            results.VoidResult result = results.VoidResult.INSTANCE;
            switch (kind) {
                case 0:
                    billing.PlayBilling client = (billing.PlayBilling) arg;
                    intrinsics.KotlinIntrinsics.checkNotNullParameter(client, "billing");
                    String purchaseToken = (String) payload;

                    // A null token stops here, before any consume request is built.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    consume.ConsumeRequest params = new consume.ConsumeRequest();
                    params.purchaseToken = purchaseToken;
                    client.consumeAsync(new flow.ConsumeResponseHandler(18), params);

                    return result;
                default:
                    String message = (String) arg;
                    intrinsics.KotlinIntrinsics.checkNotNullParameter(message, "message");
                    ResultCallback callback = (ResultCallback) payload;
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("ok", false);
                    errorJson.put("error", message);

                    callback.deliver(errorJson);

                    return result;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * The cast to the inferred type lets a checked exception leave invoke, which cannot declare
     * it. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
