/*
 * Checks the WebView's download listener and its MenujuASNAndroid bridge under Robolectric. An
 * https download is queued with DownloadManager, carrying the listener's user agent and the page's
 * cookie, while an ftp URL is opened by another app through ACTION_VIEW. The bridge stores the
 * auth token, next event and package status in preferences and returns the messaging push token.
 * It also shares text and images through a chooser and saves decoded images under Download.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.CookieManager;

import app.listeners.JsBridge;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * The page reaches the bridge under this name, so the test fetches the same object the page
     * would call.
     */
    static JsBridge bridge(MainActivity activity) {
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("MenujuASNAndroid");
    }

    @Test
    public void downloadIsQueuedWithTheSessionElseOpenedOutside() {
        MainActivity activity = TestApp.launch();
        // The cookie set for the download's own URL is what must appear in the request's Cookie
        // header.
        CookieManager.getInstance().setCookie("https://app.example/soal.pdf", "sid=abc");
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://app.example/soal.pdf",
                "UA-Tes", "attachment; filename=\"soal.pdf\"", "application/pdf", 10);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The request headers are flattened to one string, so each header is checked as its name
        // and value separated by a space.
        String headers = shadowOf(shadowOf(dm).getRequest(0)).getRequestHeaders().toString();
        assertTrue(headers, headers.contains("User-Agent UA-Tes") && headers.contains("Cookie sid=abc"));
        assertEquals("Mengunduh soal.pdf", ShadowToast.getTextOfLatestToast());

        // The ftp URL is not queued. It goes out as an ACTION_VIEW intent with the URL as its
        // data.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("ftp://app.example/a.zip", "UA", null, null, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("ftp://app.example/a.zip", opened.getDataString());
    }

    @Test
    public void bridgeStoresThePagesValuesAndGivesThePushToken() throws Exception {
        MainActivity activity = TestApp.launch();
        JsBridge bridge = bridge(activity);
        bridge.setAuthToken("tok-1");
        bridge.setNextEvent("{\"tryout\":\"2026-12-20\"}");
        bridge.setPackageStatus("premium");
        assertEquals("tok-1", TestApp.prefs().getString("auth_token", null));
        assertEquals("{\"tryout\":\"2026-12-20\"}", TestApp.prefs().getString("next_event", null));
        assertEquals("premium", TestApp.prefs().getString("package_status", null));
        // The push token is not ready at once, so the test waits until it is non-empty and then
        // compares it with the token from FirebaseMessaging.
        TestApp.await(() -> !bridge.pushToken().isEmpty());
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), bridge.pushToken());
    }

    @Test
    public void bridgeSharesTextAndImagesAndSavesImages() throws Exception {
        MainActivity activity = TestApp.launch();
        JsBridge bridge = bridge(activity);
        bridge.share("Ayo latihan");
        // Text is wrapped in a chooser, so it is read from the inner intent stored under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Ayo latihan", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        String base64 = Base64.encodeToString(png, Base64.DEFAULT);
        assertTrue(bridge.shareImage(base64, "kartu qr/1.png", "Skorku"));
        // The space and the slash in kartu qr/1.png both become underscores, giving
        // shared/kartu_qr_1.png in the cache directory.
        File file = new File(activity.getCacheDir(), "shared/kartu_qr_1.png");
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content URI under the app's fileprovider authority for that cached file,
        // and the read grant lets the receiving app open it.
        assertEquals(Uri.parse("content://id.ralbenor.menujuasn.fileprovider/shared/kartu_qr_1.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Skorku", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric's resolver captures written bytes only for a registered URI, here row 1 of
        // MediaStore's Downloads, the row the insert is expected to return.
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), saved);
        assertTrue(bridge.saveImage(base64, "kartu.png"));
        assertArrayEquals(png, saved.toByteArray());
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The insert places the image under the Download relative path, as the toast reports.
        assertEquals("Download", values.getAsString("relative_path"));
        assertEquals("Tersimpan di Download: kartu.png", ShadowToast.getTextOfLatestToast());
        // Input that does not decode to an image makes saveImage return false and show the failure
        // toast.
        assertFalse(bridge.saveImage("abcde", "kartu.png"));
        assertEquals("Gagal menyimpan gambar", ShadowToast.getTextOfLatestToast());
    }
}
