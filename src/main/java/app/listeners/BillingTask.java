/*
 * A Runnable that does one of two unrelated jobs, chosen by which constructor built it. The
 * billing constructor sets kind 0; when run, it opens a billing client for the activity, launches
 * the product purchase on success, and reports failure as an error object. The work constructor
 * sets kind 1; when run, it cancels one work spec on every scheduler and then schedules the work
 * again with the same list.
 */
package app.listeners;

import android.app.Activity;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class BillingTask implements Runnable {
    public final int kind;
    /**
     * Fields are untyped because kind 1 stores other objects in them: the scheduler list in
     * activity, the WorkId in productId, the WorkConfig in accountId and the WorkDatabase in
     * callback.
     */
    public final Object activity;
    public final Object productId;
    public final Object callback;
    public final Object accountId;

    public BillingTask(List schedulers, shared.WorkId workId, work.WorkConfig configuration, WorkDatabase workDatabase) {
        this.kind = 1;
        this.activity = schedulers;
        this.productId = workId;
        this.accountId = configuration;
        this.callback = workDatabase;
    }

    public BillingTask(ResultCallback callback, Activity activity, String productId, String accountId) {
        this.kind = 0;
        this.activity = activity;
        this.productId = productId;
        this.callback = callback;
        this.accountId = accountId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ResultCallback resultCallback = (ResultCallback) this.callback;
                String account = (String) this.accountId;
                String product = (String) this.productId;
                Activity host = (Activity) this.activity;
                // PurchaseConsumer kind 1 is the failure path and turns a message into {ok:false,
                // error} for the same callback.
                shared.BillingManager.withBillingClient(host, new ProductPurchaseLauncher(resultCallback, host, product, account), new PurchaseConsumer(1, resultCallback));
                break;

            default:
                List list1 = (List) activity;
                // Every scheduler cancels the spec before the same list is passed to schedule, so
                // the cancel always precedes the reschedule.
                for (scheduling.TaskScheduler scheduler : (List<scheduling.TaskScheduler>) list1) {
                    scheduler.cancel(((shared.WorkId) productId).workSpecId);
                }
                scheduling.TaskSchedulers.schedule((work.WorkConfig) accountId, (WorkDatabase) callback, list1);
                break;
        }
    }
}
