/*
 * Hooks the back key: the WebView goes back while it has history, else back does what Android
 * does for the activity.
 */
package id.ralbenor.menujuasn;

import androidx.activity.OnBackPressedCallback;

import app.listeners.BackDispatcher;

public final class BackPressHelper {

    public static void register(MainActivity activity, BackDispatcher dispatcher) {
        dispatcher.callback = new OnBackPressedCallback(dispatcher.enabled) {
            @Override
            public void handleOnBackPressed() {
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    return;
                }
                // Stepped aside for one press, so the dispatcher falls back to the activity.
                setEnabled(false);
                activity.getOnBackPressedDispatcher().onBackPressed();
                setEnabled(dispatcher.enabled);
            }
        };
        activity.getOnBackPressedDispatcher().addCallback(activity, dispatcher.callback);
    }
}
