/*
 * Runs one small UI action for JsBridge, chosen by kind and given one text argument. Kind 0 shows
 * a long toast naming a saved file, kind 1 opens a share chooser for plain text, and any other
 * kind applies the login state. JsBridge posts these with runOnUiThread because toasts and
 * activity starts belong on the main thread.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import id.ralbenor.menujuasn.MainActivity;

import intrinsics.KotlinIntrinsics;

public final class UiTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String text;

    public UiTask(MainActivity mainActivity, String str, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Toast.makeText(this.activity, "Tersimpan di Download: " + this.text, 1).show();
                break;
            case 1:
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", this.text);
                this.activity.startActivity(Intent.createChooser(intent, "Bagikan"));
                break;
            default:
                // Only the exact text "in" counts as logged in; anything else, such as "out" or an
                // empty string, applies the logged-out state.
                MainActivity.applyLoginState(this.activity, KotlinIntrinsics.areEqual(this.text, "in"));
                break;
        }
    }
}
