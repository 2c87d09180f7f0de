/*
 * Handles WebView download requests by queueing them with the system DownloadManager. Each file is
 * saved in the public Downloads directory under a name guessed from the URL, content disposition
 * and MIME type. The request carries the WebView's user agent and any cookies for that URL, so
 * downloads that need the page's session can succeed. If building or queueing fails, the URL is
 * opened with an ACTION_VIEW intent instead, and a failure there is ignored.
 */
package app.listeners

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.widget.Toast
import id.ralbenor.menujuasn.MainActivity

class DownloadStarter(private val activity: MainActivity) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long,
    ) {
        val context: Context = activity

        runCatching {
            val name = URLUtil.guessFileName(url, contentDisposition, mimeType)
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                setMimeType(mimeType)
                addRequestHeader("User-Agent", userAgent)
                CookieManager.getInstance().getCookie(url)?.let { cookies ->
                    addRequestHeader("Cookie", cookies)
                }
                setTitle(name)
                setDescription("QuizPortal")
                // The notification stays visible while the download runs and after it completes.
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
            }
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
            Toast.makeText(context, "Mengunduh $name", Toast.LENGTH_SHORT).show()
        }.getOrElse {
            context.runCatching {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

}
