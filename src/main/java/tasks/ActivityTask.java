/*
 * A Runnable for MainActivity, posted to the UI thread, whose kind picks what it does with data.
 * Kind 13 takes a fetched package list as the catalogue and redraws the package step if it shows.
 * Kind 14 hands a JSONArray of purchases to the page's window.onPlayBillingRestore and kind 15 a
 * JSONObject to window.onPlayBillingResult, where the page defines them. Kind 16 consumes the
 * purchase whose token is data, and kind 17 restores the purchases to the ResultCallback in data.
 */
package tasks;

import android.view.View;

import app.listeners.BillingSetup;
import app.listeners.ItemMapper;
import app.listeners.PurchaseConsumer;
import app.listeners.ResultCallback;

import id.ralbenor.menujuasn.MainActivity;

import java.util.List;

import shared.BillingManager;

public final class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;
    public final Object data;

    public ActivityTask(MainActivity activity, int kind, Object data) {
        this.activity = activity;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 13:
                mainActivity.packages = (List) data;
                if (mainActivity.onboardingLayout.getVisibility() == View.VISIBLE && mainActivity.step == mainActivity.questions.size()) {
                    mainActivity.renderOnboardingStep();
                }
                return;
            case 14:
                mainActivity.webView.evaluateJavascript("if(window.onPlayBillingRestore)window.onPlayBillingRestore(" + data + ")", null);
                return;
            case 15:
                mainActivity.webView.evaluateJavascript("if(window.onPlayBillingResult)window.onPlayBillingResult(" + data + ")", null);
                return;
            case 16:
                // ItemMapper's default kind takes the error message and ignores it.
                BillingManager.withBillingClient(mainActivity, new PurchaseConsumer(0, data), new ItemMapper(5));
                return;
            default:
                ResultCallback callback = (ResultCallback) data;
                // On a connection error the page still gets an answer: an empty array.
                BillingManager.withBillingClient(mainActivity, new BillingSetup(callback, 0), new BillingSetup(callback, 1));
                return;
        }
    }
}
