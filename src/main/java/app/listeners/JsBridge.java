/*
 * Exposes methods to the page's JavaScript through @JavascriptInterface and turns web calls into
 * native work. That work covers sign-in, billing, the push token, saving and sharing images, tab
 * selection, and storing session values in shared preferences. WebView calls these methods off the
 * main thread, so anything that touches views or starts activities is posted with runOnUiThread,
 * while preference writes and file I/O run in place. Billing results come back through
 * ActivityCallback, which forwards them to ActivityTask.
 */
package app.listeners;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import id.ralbenor.menujuasn.MainActivity;

import tasks.ActivityTask;

import share.ShareTask;

import nav.PageNavTask;

import kotlin.io.FilesKt;

import intrinsics.KotlinIntrinsics;

import strings.StringChecks;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Pattern;

public final class JsBridge {
    public final MainActivity activity;
    /**
     * Passed unchanged to each PageNavTask that setActivePage posts.
     */
    public final List pages;

    public JsBridge(MainActivity mainActivity, List list) {
        this.activity = mainActivity;
        this.pages = list;
    }

    @JavascriptInterface
    public final void googleSignIn() {
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 2));
    }

    @JavascriptInterface
    public final void playBillingBuy(String str, String str2) {
        KotlinIntrinsics.checkNotNullParameter(str, "productId");
        KotlinIntrinsics.checkNotNullParameter(str2, "accountId");
        MainActivity mainActivity = this.activity;
        // The purchase result reaches ActivityCallback kind 2, whose default branch expects a
        // JSONObject and posts ActivityTask 15.
        mainActivity.runOnUiThread(new BillingTask(new ActivityCallback(mainActivity, 2), mainActivity, str, str2));
    }

    @JavascriptInterface
    public final void playBillingConsume(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "purchaseToken");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new ActivityTask(mainActivity, 16, str));
    }

    @JavascriptInterface
    public final void playBillingRestore() {
        MainActivity mainActivity = this.activity;
        // Restore results arrive as a JSONArray at ActivityCallback kind 1, which posts
        // ActivityTask 14.
        mainActivity.runOnUiThread(new ActivityTask(mainActivity, 17, new ActivityCallback(mainActivity, 1)));
    }

    @JavascriptInterface
    public final String pushToken() {
        // Reads the value ActivityCallback kind 0 stored. A missing token comes back as an empty
        // string, never null.
        String string = this.activity.getSharedPreferences("menujuasn", 0).getString("fcm_token", "");
        return string == null ? "" : string;
    }

    @JavascriptInterface
    public final boolean saveImage(String str, String str2) {
        KotlinIntrinsics.checkNotNullParameter(str, "base64");
        KotlinIntrinsics.checkNotNullParameter(str2, "filename");
        MainActivity mainActivity = this.activity;
        try {
            // Decodes with default flags. Malformed base64 throws IllegalArgumentException, which
            // the outer catch turns into a failure task and a false return.
            byte[] decode = Base64.decode(str, 0);
            Pattern compile = Pattern.compile("[^A-Za-z0-9._-]");
            KotlinIntrinsics.checkNotNullExpressionValue(compile, "compile(...)");
            // Every character other than a letter, digit, dot, underscore or hyphen becomes '_',
            // so 'my qr/code.png' gives 'my_qr_code.png' and no path separator survives.
            String name = compile.matcher(str2).replaceAll("_");
            KotlinIntrinsics.checkNotNullExpressionValue(name, "replaceAll(...)");
            // Spaces are replaced too, so only an empty filename is blank here and falls back to
            // the default name.
            if (StringChecks.isBlank(name)) {
                name = "QRIS-Download.png";
            }
            // Below API 29 the file goes to the app's own external Downloads folder, which needs
            // no storage permission. A missing folder returns false without the failure task.
            if (Build.VERSION.SDK_INT < 29) {
                File externalFilesDir = mainActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (externalFilesDir == null) {
                    return false;
                }
                File file = new File(externalFilesDir, name);
                KotlinIntrinsics.checkNotNull(decode);
                FilesKt.writeBytes(file, decode);
            } else {
                // From API 29 the image is inserted into MediaStore Downloads marked pending,
                // written, and then published. The MIME type is always image/png, whatever
                // extension the name has.
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", name);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                contentValues.put("is_pending", 1);
                ContentResolver contentResolver = mainActivity.getContentResolver();
                Uri insert = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert or a null stream returns false directly and skips the failure task
                // posted by the catch.
                if (insert == null) {
                    return false;
                }
                OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                if (openOutputStream == null) {
                    return false;
                }
                // On a write error the stream is closed with the error attached and rethrown,
                // which lands in the outer catch.
                try {
                    openOutputStream.write(decode);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(openOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(openOutputStream, null);
                // the entry becomes visible once it is no longer pending
                contentValues.clear();
                contentValues.put("is_pending", 0);
                contentResolver.update(insert, contentValues, null, null);
            }
            mainActivity.runOnUiThread(new UiTask(mainActivity, name, 0));
            return true;
        } catch (Exception unused) {
            // Any exception posts MainActivityTask kind 1 and reports false to the page.
            mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 1));
            return false;
        }
    }

    @JavascriptInterface
    public final void setActivePage(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "v");
        int tabId = 0;
        // Several page names share a tab. 'cat' and 'hasil' pick one id, 'pretest', 'prepost' and
        // 'drilling' another, and 'paket' and 'profil' the same id. Unknown names return without
        // posting anything.
        switch (str) {
            case "beranda":       tabId = 2131230836; break;
            case "paket":         tabId = 2131230840; break;
            case "cat":           tabId = 2131230837; break;
            case "hasil":         tabId = 2131230837; break;
            case "pretest":       tabId = 2131230838; break;
            case "prepost":       tabId = 2131230838; break;
            case "drilling":      tabId = 2131230838; break;
            case "materi":        tabId = 2131230839; break;
            case "profil":        tabId = 2131230840; break;
            default:
                return;
        }
        List list = this.pages;
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new PageNavTask(tabId, mainActivity, list));
    }

    @JavascriptInterface
    public final void setAuthToken(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "v");
        // apply writes asynchronously, so the method returns before the value reaches disk.
        this.activity.getSharedPreferences("menujuasn", 0).edit().putString("auth_token", str).apply();
    }

    @JavascriptInterface
    public final void setNextEvent(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "v");
        this.activity.getSharedPreferences("menujuasn", 0).edit().putString("next_event", str).apply();
    }

    @JavascriptInterface
    public final void setPackageStatus(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "v");
        this.activity.getSharedPreferences("menujuasn", 0).edit().putString("package_status", str).apply();
    }

    @JavascriptInterface
    public final void setSessionState(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "v");
        MainActivity mainActivity = this.activity;
        // The string goes to UiTask kind 2, where only "in" logs the user in.
        mainActivity.runOnUiThread(new UiTask(mainActivity, str, 2));
    }

    @JavascriptInterface
    public final void share(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "text");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new UiTask(mainActivity, str, 1));
    }

    @JavascriptInterface
    public final boolean shareImage(String str, String str2, String str3) {
        KotlinIntrinsics.checkNotNullParameter(str, "base64");
        KotlinIntrinsics.checkNotNullParameter(str2, "filename");
        KotlinIntrinsics.checkNotNullParameter(str3, "text");
        MainActivity mainActivity = this.activity;
        try {
            byte[] decode = Base64.decode(str, 0);
            Pattern compile = Pattern.compile("[^A-Za-z0-9._-]");
            KotlinIntrinsics.checkNotNullExpressionValue(compile, "compile(...)");
            String str4 = compile.matcher(str2).replaceAll("_");
            KotlinIntrinsics.checkNotNullExpressionValue(str4, "replaceAll(...)");
            if (StringChecks.isBlank(str4)) {
                str4 = "QRIS-Download.png";
            }
            // Files go under cache/shared, which is created on first use, and are exposed through
            // the authority packageName + ".fileprovider". If the FileProvider setup does not
            // cover this folder, getUriForFile throws and false is returned.
            File file = new File(mainActivity.getCacheDir(), "shared");
            file.mkdirs();
            File file2 = new File(file, str4);
            KotlinIntrinsics.checkNotNull(decode);
            FilesKt.writeBytes(file2, decode);
            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", file2);
            // ShareTask kind 2 receives the content URI and caption. Unlike saveImage, this method
            // posts no task on failure.
            mainActivity.runOnUiThread(new ShareTask(mainActivity, uri, str3, 2));
            return true;
        } catch (Exception unused) {
            return false;
        }
    }
}
