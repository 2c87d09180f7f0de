/*
 * Exchanges a Google ID token for the portal's own token by posting {"idToken": ...} as UTF-8 JSON
 * and returning the response's "token" field. A non-2xx status, a blank or missing token, or any
 * exception, including network and JSON errors, yields null; the call blocks, so it must run off
 * the main thread.
 */
package app.listeners

import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.Charsets
import org.json.JSONObject

class GoogleTokenRequest(private val idToken: String) {
    operator fun invoke(): String? =
        runCatching {
            val endpoint = URL("https://quizportal.example/api/auth/google")
            val connection = endpoint.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            val body = JSONObject().put("idToken", idToken).toString()
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }

            val response = try {
                if (connection.responseCode !in 200..299) return@runCatching null
                connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } finally {
                connection.disconnect()
            }
            JSONObject(response).optString("token").takeUnless { it.isBlank() }
        }.getOrNull()
}
