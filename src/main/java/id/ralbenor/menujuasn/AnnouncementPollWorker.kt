/*
 * Polls the announcements endpoint, merges announcements and maintenance windows into one list,
 * and posts a notification for each entry whose id@updatedAt key has not been seen. Seen keys and
 * a baseline flag live in the menujuasn shared preferences, which doWork reads first and writes
 * back last. The first successful run only records keys and does not notify. Network or parse
 * failures end in a retry before any preference is touched.
 */
package id.ralbenor.menujuasn

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkerParameters
import androidx.work.Worker
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Worker berkala yang mengambil /api/announcements dan menampilkan notifikasi
 * untuk pengumuman / maintenance yang belum pernah ditampilkan.
 * Kalau pengambilan gagal, job diminta diulang (retry).
 */
class AnnouncementPollWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {
    override fun doWork(): Result {
        val appCtx = applicationContext

        // Hormati toggle notifikasi di Pengaturan. Default diaktifkan.
        val prefs = appCtx.getSharedPreferences("menujuasn", 0)
        // Returning success rather than retry keeps WorkManager from rescheduling early. The seen
        // set is left untouched, so entries that arrive while notifications are disabled are
        // notified once the toggle is back on.
        if (!prefs.getBoolean("notif_enabled", true)) return Result.success()

        val token = prefs.getString("auth_token", "") ?: ""

        val root = try {
            val conn = URL("https://app.example/api/announcements").openConnection() as HttpURLConnection
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "MenujuASN-Android/1.18")
            // With no stored token, the request goes out without an Authorization header.
            if (token.isNotBlank()) conn.setRequestProperty("Authorization", "Bearer $token")
            val code = conn.responseCode
            // Non-2xx codes, I/O errors and malformed JSON all become null, which the elvis turns
            // into Result.retry().
            try {
                if (code !in 200..299) null
                else JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            null
        } ?: return Result.retry()

        // /api/announcements: { notifications:[], maintenance, upcomingMaintenance:[] }
        // notifications = pengumuman; maintenance/upcomingMaintenance = window maintenance.
        // Tipe beda, tapi key dedup sama (id + updatedAt).
        val items = JSONArray().also { arr ->
            root.optJSONArray("notifications")?.let { src ->
                for (i in 0 until src.length()) arr.put(src.opt(i))
            }
            root.optJSONObject("maintenance")?.let { arr.put(it) }
            root.optJSONArray("upcomingMaintenance")?.let { src ->
                for (i in 0 until src.length()) arr.put(src.opt(i))
            }
        }

        // Copied because the set returned by getStringSet must not be modified in place. A stored
        // set comes back unordered, so notif_shown_order keeps the order in which keys were seen.
        val order = JSONArray(prefs.getString("notif_shown_order", "[]"))
        val shown = LinkedHashSet((0 until order.length()).map { order.optString(it) })
        shown.addAll(prefs.getStringSet("notif_shown", emptySet())!!)
        // Baseline: run PERTAMA hanya menelan entry yang ada sekarang (TANPA notif),
        // supaya pengumuman lama tidak banjir; run berikutnya baru notif entry BARU.
        val firstRun = !prefs.getBoolean("notif_baseline_done", false)
        var added = false

        for (i in 0 until items.length()) {
            val it = items.optJSONObject(i) ?: continue
            // An entry with id 7 and updatedAt x gives "7@x". Editing the entry changes updatedAt
            // and so notifies again, and missing fields give empty parts.
            val key = "${it.optString("id")}@${it.optString("updatedAt")}"
            if (key in shown) continue
            shown.add(key)
            // Set for every new key, even ones that end up without a notification, so that the set
            // is saved.
            added = true
            if (firstRun) continue

            // Cek permission RUNTIME (Android 13+/API 33 mewajibkan izin POST_NOTIFICATIONS).
            // Kalau belum diizinkan, JANGAN panggil notify, tapi entry TETAP dicatat ke
            // notif_shown (di blok bawah) agar nanti tidak di-notif ulang.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Skipped items are already in shown, so they are never notified later even if
                // permission is granted afterwards.
                if (appCtx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED
                ) continue
            }

            val kind = it.optString("kind", "info")
            val title = it.optString("title").ifBlank {
                when (kind) {
                    "maintenance" -> "🛠️ Maintenance MenujuASN"
                    "promo" -> "🎁 Promo MenujuASN"
                    else -> "📣 Pengumuman MenujuASN"
                }
            }
            // Markdown bold markers are removed before the text is truncated to 240 characters.
            val body = it.optString("text").replace("**", "")
                .take(240)
            val linkUrl = it.optString("linkUrl")

            val nm = appCtx.getSystemService(NotificationManager::class.java)
            val chan = NotificationChannel("pengumuman", "Pengumuman & maintenance",
                NotificationManager.IMPORTANCE_DEFAULT)
            nm.createNotificationChannel(chan)

            // Tap notif → buka app; kalau ada link, kirim lewat extra. Request code
            // PendingIntent diambil dari hashCode id item.
            val piId = it.optString("id").hashCode()
            val openIntent = Intent(appCtx, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (linkUrl.isNotBlank()) putExtra("open_link", linkUrl)
            }
            // Using the id hash as the request code gives each item its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the open_link extra when the same id is posted again.
            val pi = PendingIntent.getActivity(appCtx, piId, openIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Pakai ikon bawaan android.R.
            val notif = NotificationCompat.Builder(appCtx, "pengumuman")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build()
            // Masking with 1023 keeps the id non-negative and in 2000..3023, so a hash of -1 maps
            // to 3023. Ids whose hashes share the low ten bits replace each other's notification.
            NotificationManagerCompat.from(appCtx).notify(2000 + (it.optString("id").hashCode() and 1023), notif)
        }

        // Tulis kembali shown set selama ada entry baru, ATAU saat baseline pertama
        // (supaya semua id sekarang tercatat sebagai baseline).
        if (added || firstRun) {
            // Batasi ke 200 entri yang DISISIP PALING BARU. [shown] berurutan sisip
            // (LinkedHashSet, dari notif_shown_order), jadi tinggal ambil 200 terakhir (suffix).
            val all = shown.toList()
            // With 250 keys, subList(50, 250) keeps the last 200 in the order they were seen.
            val keep = if (all.size <= 200) all else all.subList(all.size - 200, all.size).toList()
            prefs.edit().putStringSet("notif_shown", keep.toMutableSet())
                .putString("notif_shown_order", JSONArray(keep).toString())
                .putBoolean("notif_baseline_done", true).apply()
        }
        return Result.success()
    }
}
