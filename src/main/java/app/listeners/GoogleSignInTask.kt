/*
 * Runs native Google sign-in: it gets a credential, accepts only a custom credential of the Google
 * ID-token type, extracts the ID token and exchanges it with the portal. The result is shown as a
 * toast, and on success the view named web_view loads the portal with the exchanged token. Any
 * exception in either stage is logged and shown in a login-error dialog with its class name and
 * message.
 */
package app.listeners

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import credentials.CredentialManagerHelper
import credentials.CredentialRequest
import credentials.CustomCredential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import support.SharedUtils

class GoogleSignInTask(
    private val activity: Activity,
    private val request: CredentialRequest,
) {
    suspend operator fun invoke() {
        try {
            val response = CredentialManagerHelper.getCredential(activity, request)
            val credential = response.credential
            if (
                credential !is CustomCredential ||
                credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
            ) {
                LoginErrorDialog.showLoginError(activity, "Tipe kredensial tidak dikenal: ${credential.type}")
                return
            }

            val idToken = SharedUtils.parseIdTokenCredential(credential.data).idToken
            // withContext moves the blocking request onto the IO dispatcher and then resumes on
            // the caller's dispatcher, so the toast and WebView calls below stay there.
            val exchangedToken = withContext(Dispatchers.IO) {
                GoogleTokenRequest(idToken)()
            }
            try {
                Toast.makeText(
                    activity,
                    if (exchangedToken != null) "Login Google berhasil" else "Login Google gagal di server",
                    Toast.LENGTH_LONG,
                ).show()
                if (exchangedToken != null) {
                    // The view is looked up by resource name at runtime; if none is found, the
                    // safe call skips loading.
                    val webViewId = activity.resources.getIdentifier("web_view", "id", activity.packageName)
                    activity.findViewById<WebView?>(webViewId)
                        ?.loadUrl("https://quizportal.example/#googleToken=$exchangedToken")
                }
            } catch (failure: Exception) {
                Log.e("QuizPortalGoogle", "Native sign-in failed", failure)
                LoginErrorDialog.showLoginError(
                    activity,
                    "${failure.javaClass.simpleName}: ${failure.message ?: "tanpa pesan"}",
                )
            }
        } catch (failure: Exception) {
            Log.e("QuizPortalGoogle", "Native sign-in failed", failure)
            LoginErrorDialog.showLoginError(
                activity,
                "${failure.javaClass.simpleName}: ${failure.message ?: "tanpa pesan"}",
            )
        }
    }
}
