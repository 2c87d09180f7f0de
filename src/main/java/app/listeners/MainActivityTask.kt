/*
 * Runs one of three actions for the main activity, chosen by action. Action 0 fetches the package
 * list from the portal, keeps the entries whose active flag is true or absent, and passes the
 * resulting OnboardingPackage list to an ActivityTask with code 13 on the UI thread. Action 1 shows a
 * save-failure toast. Any other value starts Google sign-in or loads the portal's home page.
 */
package app.listeners

import tasks.ActivityTask
import android.widget.Toast
import credentials.CredentialRequest
import id.ralbenor.menujuasn.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import signin.CredentialSource

class MainActivityTask(private val activity: MainActivity, private val action: Int) :
    Runnable {
    override fun run() {
        val host = activity
        when (action) {
            0 -> {
                try {
                    val connection =
                        URL("https://quizportal.example/api/packages").openConnection() as HttpURLConnection
                    connection.connectTimeout = 6000
                    connection.readTimeout = 6000
                    connection.useCaches = false
                    // The connect and the read can each block for up to 6 seconds on the calling
                    // thread, so action 0 must not run on the main thread.
                    val body = try {
                        connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    } finally {
                        connection.disconnect()
                    }
                    val packages = JSONObject(body).optJSONArray("packages")
                    if (packages != null) {
                        val list = ArrayList<OnboardingPackage>()
                        for (index in 0 until packages.length()) {
                            val item = packages.optJSONObject(index)
                            // optBoolean defaults to true here, so an offer without an active
                            // field is kept; other missing fields fall back to empty strings and
                            // zeros.
                            if (item != null && item.optBoolean("active", true)) {
                                list.add(
                                    OnboardingPackage(
                                        item.optString("id"),
                                        item.optString("name"),
                                        item.optLong("price"),
                                        item.optInt("periodDays"),
                                        item.optBoolean("featured"),
                                        item.optString("promoLabel"),
                                        item.optInt("sortOrder"),
                                    )
                                )
                            }
                        }
                        // An empty list, a missing packages array or any exception leaves the
                        // current UI untouched.
                        if (list.isNotEmpty()) {
                            host.runOnUiThread(ActivityTask(host, 13, list))
                        }
                    }
                } catch (e: Exception) {
                    // Failures are ignored.
                }
            }
            1 -> Toast.makeText(host, "Gagal menyimpan gambar", Toast.LENGTH_LONG).show()
            else -> {
                if ("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com".isBlank()) {
                    host.webView.loadUrl("https://quizportal.example/")
                } else {
                    val creds = listOf(CredentialSource())
                    val task = GoogleSignInTask(host, CredentialRequest(creds.toList()))
                    // The coroutine starts on the main dispatcher because the sign-in task shows
                    // toasts and uses views; the task switches its own network step to IO.
                    CoroutineScope(Dispatchers.Main).launch { task() }
                }
            }
        }
    }
}
