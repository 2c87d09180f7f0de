/*
 * Shows a one-button alert reporting a native Google login failure, giving the detail followed by
 * a request to send a screenshot to an admin.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;

public final class LoginErrorDialog {

    public static final void showLoginError(Activity activity, String detail) {
        new AlertDialog.Builder(activity).setTitle("Login Google native gagal").setMessage(detail + "\n\nKirim screenshot ini ke admin untuk diagnosa.").setPositiveButton("OK", null).show();
    }

}
