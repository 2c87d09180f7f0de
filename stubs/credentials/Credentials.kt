/*
 * Stand-in for Android's Credential Manager with Google ID tokens (no Google account or sign-in
 * service here; see README.md). It answers as a device with one signed-in Google account would:
 * a custom credential of the Google ID-token type whose data holds an unsigned ID token made for
 * that request (the account, the time and the request's nonce).
 */
package credentials

import android.app.Activity
import android.os.Bundle
import android.util.Base64
import org.json.JSONObject
import signin.CredentialSource

class CredentialRequest(val options: List<CredentialSource>)

open class Credential(val type: String, val data: Bundle)

class CustomCredential(type: String, data: Bundle) : Credential(type, data)

class CredentialResponse(val credential: Credential)

object CredentialManagerHelper {
    const val ID_TOKEN_KEY = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"
    private const val ACCOUNT = "pengguna.perangkat@gmail.com"

    fun getCredential(context: Activity, request: CredentialRequest): CredentialResponse {
        val claims = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("sub", ACCOUNT.hashCode().toUInt().toString())
            .put("email", ACCOUNT)
            .put("iat", System.currentTimeMillis() / 1000)
            .put("nonce", request.options.first().nonce)
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val token = Base64.encodeToString("{\"alg\":\"none\"}".toByteArray(), flags) + "." +
            Base64.encodeToString(claims.toString().toByteArray(), flags) + "."
        val data = Bundle().apply { putString(ID_TOKEN_KEY, token) }
        return CredentialResponse(
            CustomCredential("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", data)
        )
    }
}
