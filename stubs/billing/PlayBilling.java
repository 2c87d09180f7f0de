/*
 * Stand-in for Google Play Billing's client (no Play Store here; see README.md). It answers as an
 * account that has paid nothing: the product asked for is found with one "beli" offer, the purchase
 * screen takes no payment and the purchases listener hears that the user cancelled, no purchase is
 * owned, and a consume finds nothing to consume. Only test code sets paid, after which a purchase
 * is owned until it is consumed.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import consume.ConsumeRequest;

import flow.FlowParamsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import messaging.MessagingKey;

import shared.ProductDetailsResponse;

public final class PlayBilling {
    public static boolean paid = false;
    /** What the device's Play account owns. */
    public static final List<PurchaseInfo> owned = new CopyOnWriteArrayList<>();

    private final PurchasesListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean connected;

    public PlayBilling(Context context, PurchasesListener listener) {
        this.listener = listener;
    }

    public void startConnection(ConnectionListener connectionListener) {
        connected = true;
        connectionListener.onBillingSetupFinished(getConnectionStateResult());
    }

    public BillingOutcome getConnectionStateResult() {
        return connected ? new BillingOutcome(0, "") : new BillingOutcome(-1, "Service disconnected.");
    }

    public Handler getHandler() {
        return handler;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void logFailure(int reason, int operation, BillingOutcome outcome) {
        Log.w("PlayBilling", "failure " + reason + " in operation " + operation + ": " + outcome.responseCode);
    }

    /** Runs task on executor; onTimeout runs on handler if it has not finished in time. Null if it can't be run. */
    public static Future<?> submitWithTimeout(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
        Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true)) {
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }

    List<PurchaseInfo> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    public void queryProductDetailsAsync(MessagingKey params, ProductDetailsListener detailsListener) {
        List<ProductInfo> found = new ArrayList<>();
        for (Object item : params.productList) {
            ProductQuery query = (ProductQuery) item;
            OfferInfo offer = new OfferInfo("beli", "offer-" + query.productId);
            found.add(new ProductInfo(query.productId, query.productType, List.of(offer)));
        }
        detailsListener.onProductDetailsResult(new BillingOutcome(0, ""), new ProductDetailsResponse(found, new ArrayList<>()));
    }

    public BillingOutcome launchBillingFlow(Activity activity, FlowParamsBuilder params) {
        ProductParams product = (ProductParams) params.productParamsList.get(0);
        if (!paid) {
            handler.post(() -> listener.onPurchasesUpdated(new BillingOutcome(1, "User canceled."), null));
            return new BillingOutcome(0, "");
        }
        PurchaseInfo purchase = new PurchaseInfo(product.productDetails.productId, UUID.randomUUID().toString(),
                "GPA." + UUID.randomUUID(), params.obfuscatedAccountId);
        owned.add(purchase);
        handler.post(() -> listener.onPurchasesUpdated(new BillingOutcome(0, ""), List.of(purchase)));
        return new BillingOutcome(0, "");
    }

    public void consumeAsync(ConsumeListener consumeListener, ConsumeRequest request) {
        PurchaseInfo match = null;
        for (PurchaseInfo purchase : owned) {
            if (purchase.purchaseToken.equals(request.purchaseToken)) {
                match = purchase;
            }
        }
        BillingOutcome outcome = match != null && owned.remove(match)
                ? new BillingOutcome(0, "")
                : new BillingOutcome(8, "Item not owned.");
        handler.post(() -> consumeListener.onConsumeResponse(outcome, request.purchaseToken));
    }
}
