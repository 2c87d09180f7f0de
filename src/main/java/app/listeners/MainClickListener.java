/*
 * A click handler for the main screen whose action depends on kind. Kind 0 ends onboarding in
 * login mode, kind 1 hides the error layout and reloads the web view, and any other kind runs the
 * ActionCallback held in target.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebView;

import id.ralbenor.menujuasn.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Holds a MainActivity for kinds 0 and 1 and an ActionCallback otherwise; the cast in onClick
     * fails if kind and target do not match.
     */
    public final Object target;

    public MainClickListener(int type, Object obj) {
        this.kind = type;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object data = this.target;
        switch (kind) {
            case 0:
                int i = MainActivity.initialIndex;
                ((MainActivity) data).finishOnboarding("login");
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) data;
                View view2 = mainActivity.errorLayout;
                // errorLayout and webView are set after construction. A click arriving before they
                // are set reports the named field as uninitialized and throws.
                if (view2 == null) {
                    intrinsics.KotlinIntrinsics.throwUninitializedProperty("errorLayout");
                    throw null;
                }
                // Visibility 8 is GONE and 0 is VISIBLE. The error layer is removed before the web
                // view is shown and reloaded, so the retry replaces the error screen.
                view2.setVisibility(8);
                WebView webView = mainActivity.webView;
                if (webView == null) {
                    intrinsics.KotlinIntrinsics.throwUninitializedProperty("webView");
                    throw null;
                }
                webView.setVisibility(0);
                WebView reloadView = mainActivity.webView;
                if (reloadView == null) {
                    intrinsics.KotlinIntrinsics.throwUninitializedProperty("webView");
                    throw null;
                }
                reloadView.reload();
                return;
            default:
                int i2 = MainActivity.initialIndex;
                ((lambdas.ActionCallback) data).invoke();
                return;
        }
    }
}
