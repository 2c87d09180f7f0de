/*
 * Serves as a one-argument callback with two behaviours chosen by kind. Kind 0 takes a connected
 * billing client and asks it for existing purchases through a task limited to 30 seconds, handing
 * results to a BillingListener that wraps the result callback. Any other kind only null-checks its
 * string argument and then delivers an empty JSON array to the callback.
 */
package app.listeners;

import java.util.Collections;

import org.json.JSONArray;

public final class BillingSetup implements lambdas.ValueFunction {
    /**
     * Selects the branch in invoke: 0 queries purchases, and every other value answers at once
     * with an empty array.
     */
    public final int kind;
    public final ResultCallback callback;

    public BillingSetup(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object arg) {
        results.VoidResult done = results.VoidResult.INSTANCE;
        ResultCallback callback = this.callback;
        switch (kind) {
            case 0:
                billing.PlayBilling client = (billing.PlayBilling) arg;
                intrinsics.KotlinIntrinsics.checkNotNullParameter(client, "billing");
                handlers.BillingListener listener = new handlers.BillingListener(18, callback);
                // If the task cannot be scheduled, report the current connection state with an empty list.
                if (billing.PlayBilling.submitWithTimeout(new billing.PurchasesQueryTask(client, listener), 30000L,
                        new billing.CancelTask(client, listener, 1), client.getHandler(), client.getExecutor()) == null) {
                    billing.BillingOutcome outcome = client.getConnectionStateResult();
                    client.logFailure(25, 9, outcome);
                    listener.onPurchasesResult(outcome, Collections.emptyList());
                }
                // The shared void result is returned whether or not the task was scheduled;
                // purchases reach the callback through the listener, never through this return
                // value.
                return done;

            default:
                intrinsics.KotlinIntrinsics.checkNotNullParameter((String) arg, "it");
                callback.deliver(new JSONArray());
                return done;
        }
    }
}
