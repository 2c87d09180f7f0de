/*
 * Takes the outcome of consuming a purchase; kind 18 logs it, as nothing waits for it.
 */
package flow;

import android.util.Log;

import billing.BillingOutcome;
import billing.ConsumeListener;

public final class ConsumeResponseHandler implements ConsumeListener {
    public final int kind;

    public ConsumeResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConsumeResponse(BillingOutcome outcome, String purchaseToken) {
        Log.i("MenujuASNBilling", "consume " + purchaseToken + ": " + outcome.responseCode + " " + outcome.debugMessage);
    }
}
