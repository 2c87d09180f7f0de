/*
 * Receives string results of JavaScript evaluated in the main web view and acts on them by kind.
 * Kind 0 reopens the portal page when the result is null or contains no. Kind 1 derives a
 * logged-in flag and passes it to the activity. Any other kind saves a package tier in the
 * menujuasn preferences. A null result is treated as an empty string everywhere except kind 0,
 * where null also triggers the reload.
 */
package app.listeners;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import id.ralbenor.menujuasn.MainActivity;

import java.util.Locale;

public final class PackageStatusCallback implements ValueCallback {
    public final MainActivity activity;
    public final int kind;

    public PackageStatusCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str;
        MainActivity mainActivity = this.activity;
        String receivedValue = (String) obj;
        int i = kind;
        boolean z = false;
        switch (i) {
            case 0:
                // A non-null result without no leaves the page as it is; only a null result or one
                // containing no reloads it.
                if (receivedValue != null) {
                    int index = MainActivity.initialIndex;
                    if (!strings.StringChecks.contains(receivedValue, "no", false)) {
                        return;
                    }
                }
                WebView webView = mainActivity.webView;
                if (webView == null) {
                    intrinsics.KotlinIntrinsics.throwUninitializedProperty("webView");
                    throw null;
                }
                webView.loadUrl("https://portal.example/");
                return;
            case 1:
                if (receivedValue == null) {
                    str = "";
                } else {
                    str = receivedValue;
                }
                // A result counts as logged in only when it contains in and not out. For example,
                // "logged_in" gives true, "logged_out" gives false, and null gives false.
                if (strings.StringChecks.contains(str, "in", false) && !strings.StringChecks.contains(receivedValue == null ? "" : receivedValue, "out", false)) {
                    z = true;
                }
                MainActivity.applyLoginState(mainActivity, z);
                return;
            default:
                String value = (receivedValue == null ? "" : receivedValue).toLowerCase(Locale.ROOT);
                intrinsics.KotlinIntrinsics.checkNotNullExpressionValue(value, "toLowerCase(...)");
                // Checks run in the order platinum, premium, gratis, so a result mentioning both
                // platinum and premium stores platinum, and "Paket Premium" stores premium.
                String pkg = !strings.StringChecks.contains(value, "platinum", false) ? !strings.StringChecks.contains(value, "premium", false) ? strings.StringChecks.contains(value, "gratis", false) ? "gratis" : "" : "premium" : "platinum";
                // No match gives an empty tier, and the stored status is left unchanged.
                if (pkg.length() > 0) {
                    mainActivity.getSharedPreferences("menujuasn", 0).edit().putString("package_status", pkg).apply();
                }
                return;
        }
    }
}
