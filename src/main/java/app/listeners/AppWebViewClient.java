/*
 * Drives MainActivity's loading and error views from WebView page events, and decides whether a
 * link loads inside the WebView or goes to another app. A page start shows the progress bar and
 * hides the error layout. A page finish hides the progress bar, stops the swipe-refresh spinner,
 * seeds localStorage from saved preferences and reads state back through two PackageStatusCallback
 * evaluations. A main-frame error swaps the WebView for the error layout. Every handler needs the
 * activity's progressBar assigned, and also errorLayout and webView where it uses them, or it
 * throws.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.ralbenor.menujuasn.MainActivity;

import intrinsics.KotlinIntrinsics;

import kotlin.ResultKt;

import org.json.JSONObject;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String str) {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        MainActivity mainActivity = this.activity;
        View view2 = mainActivity.progressBar;
        // If the view is unassigned, throwUninitializedProperty throws, so the following throw
        // null is never reached.
        if (view2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("progressBar");
            throw null;
        }
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, the same throughout this class.
        view2.setVisibility(8);
        ((SwipeRefreshLayout) mainActivity.findViewById(2131230897)).setRefreshing(false);
        SharedPreferences prefs = mainActivity.getSharedPreferences("menujuasn", 0);
        String string2 = prefs.getString("onboarding_answers", null);
        // Seeding happens only when a non-empty value is stored, and the script writes the key
        // only if localStorage lacks it, so a value the page already set is kept.
        if (string2 != null && string2.length() != 0) {
            view.evaluateJavascript("try{if(!localStorage.getItem('menujuasn.onboarding'))localStorage.setItem('menujuasn.onboarding', JSON.stringify(" + string2 + "))}catch(e){}", null);
        }
        String string3 = mainActivity.getSharedPreferences("menujuasn", 0).getString("selected_package", null);
        if (string3 != null && string3.length() != 0) {
            // quoted so the stored value cannot break out of the script
            view.evaluateJavascript("try{if(!localStorage.getItem('menujuasn.selectedPackage'))localStorage.setItem('menujuasn.selectedPackage', JSON.stringify(" + JSONObject.quote(string3) + "))}catch(e){}", null);
        }
        // Yields 'in' when both the token and user keys exist, and 'out' otherwise, including when
        // localStorage throws. evaluateJavascript delivers the value JSON-encoded to
        // PackageStatusCallback kind 1.
        view.evaluateJavascript("(function(){try{return (localStorage.getItem('menujuasn.token')&&localStorage.getItem('menujuasn.user'))?'in':'out'}catch(e){return 'out'}})()", new PackageStatusCallback(mainActivity, 1));
        // Joins every localStorage value followed by a space and keeps the first 4000 characters.
        // For example, values 'a' and 'b' give 'a b '. Any error yields an empty string, which
        // goes to kind 2.
        view.evaluateJavascript("(function(){try{var t='';for(var i=0;i<localStorage.length;i++){t+=localStorage.getItem(localStorage.key(i))+' '}return t.slice(0,4000)}catch(e){return ''}})()", new PackageStatusCallback(mainActivity, 2));
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        MainActivity mainActivity = this.activity;
        View view = mainActivity.progressBar;
        if (view == null) {
            KotlinIntrinsics.throwUninitializedProperty("progressBar");
            throw null;
        }
        // Hiding the error layout here clears an earlier failure as soon as a new load starts.
        view.setVisibility(0);
        View view2 = mainActivity.errorLayout;
        if (view2 != null) {
            view2.setVisibility(8);
        } else {
            KotlinIntrinsics.throwUninitializedProperty("errorLayout");
            throw null;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(webResourceRequest, "request");
        KotlinIntrinsics.checkNotNullParameter(webResourceError, "error");
        // Failures of subresources such as images are ignored; only the top-level page switches to
        // the error layout.
        if (webResourceRequest.isForMainFrame()) {
            MainActivity mainActivity = this.activity;
            View view = mainActivity.progressBar;
            if (view == null) {
                KotlinIntrinsics.throwUninitializedProperty("progressBar");
                throw null;
            }
            view.setVisibility(8);
            View view2 = mainActivity.webView;
            if (view2 == null) {
                KotlinIntrinsics.throwUninitializedProperty("webView");
                throw null;
            }
            view2.setVisibility(8);
            View view3 = mainActivity.errorLayout;
            if (view3 != null) {
                view3.setVisibility(0);
            } else {
                KotlinIntrinsics.throwUninitializedProperty("errorLayout");
                throw null;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(webResourceRequest, "request");
        Uri url = webResourceRequest.getUrl();
        boolean z5 = KotlinIntrinsics.areEqual(url.getScheme(), "http") || KotlinIntrinsics.areEqual(url.getScheme(), "https");
        MainActivity mainActivity = this.activity;
        if (!z5) {
            // startActivity throws when no app handles the URI, and the failure is only logged.
            // Returning true still keeps the WebView from loading it.
            try {
                Intent intent = new Intent("android.intent.action.VIEW", url);
                mainActivity.startActivity(intent);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            return true;
        }
        // hosts outside the app are opened externally
        if (!KotlinIntrinsics.areEqual(url.getHost(), "app.example") && !KotlinIntrinsics.areEqual(url.getHost(), "demo-site.example") && !KotlinIntrinsics.areEqual(url.getHost(), "accounts.google.com")) {
            try {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url.toString()));
                mainActivity.startActivity(intent2);
            } catch (Throwable th2) {
                ResultKt.createFailure(th2);
            }
            return true;
        }
        // Returning false lets the WebView load the allowed host itself.
        return false;
    }
}
