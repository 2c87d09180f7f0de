/*
 * Stand-in for the Google ID-token credential parser (see README.md): reads the ID token out of
 * the credential's data.
 */
package support

import android.os.Bundle
import credentials.CredentialManagerHelper

class GoogleIdToken(val idToken: String)

object SharedUtils {
    fun parseIdTokenCredential(data: Bundle): GoogleIdToken =
        GoogleIdToken(requireNotNull(data.getString(CredentialManagerHelper.ID_TOKEN_KEY)) { "no ID token" })
}
