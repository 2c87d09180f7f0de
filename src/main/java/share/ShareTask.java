/*
 * Shares a file for MainActivity on the UI thread. Kind 2 sends the image at the content URI with
 * its caption through a chooser, granting the receiving app read access to the URI.
 */
package share;

import android.content.Intent;
import android.net.Uri;

import id.ralbenor.menujuasn.MainActivity;

public final class ShareTask implements Runnable {
    public final MainActivity activity;
    public final Uri uri;
    public final String text;
    public final int kind;

    public ShareTask(MainActivity activity, Uri uri, String text, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Bagikan"));
    }
}
