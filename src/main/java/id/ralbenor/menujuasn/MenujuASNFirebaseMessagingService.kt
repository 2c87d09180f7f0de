/*
 * Receives Firebase Cloud Messaging callbacks: it stores refreshed tokens in shared preferences
 * and turns each incoming message into a high-importance notification that opens MainActivity.
 */
package id.ralbenor.menujuasn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MenujuASNFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // Simpan token FCM terbaru ke prefs.
        getSharedPreferences("menujuasn", MODE_PRIVATE)
            .edit().putString("fcm_token", token).apply()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The notification payload wins over the data payload, with a fixed fallback title.
        val title = message.notification?.title ?: message.data["title"] ?: "MenujuASN"
        // A message with no body in either payload is dropped without a notification.
        val body = message.notification?.body ?: message.data["body"] ?: return
        val link = message.data["link"] ?: ""

        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on top of the stack and
            // delivers open_link through onNewIntent, instead of creating a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("open_link", link)
        }
        // A time-based request code keeps each push's extras from overwriting those of an earlier
        // pending notification.
        val pi = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(),
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val chan = NotificationChannel("menujuasn_push", "Pengumuman MenujuASN",
            NotificationManager.IMPORTANCE_HIGH)
        nm.createNotificationChannel(chan)

        val notif2 = NotificationCompat.Builder(this, "menujuasn_push")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        // The notification id is also time-based, so successive pushes stack instead of replacing
        // each other.
        nm.notify(System.currentTimeMillis().toInt(), notif2)
    }
}
