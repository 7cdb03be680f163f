// Stand-in for com.intercom.reactnative.IntercomModule (npm @intercom/intercom-react-native), whose served
// Android artifacts don't fit this build: only the three statics MainNotificationService calls. It keeps the
// device token, takes a push whose data has receiver == "intercom_sdk" for Intercom's, and posts that push's
// title and body (from its data) as a notification.
package com.intercom.reactnative

import android.app.Application
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage

object IntercomModule {
    private const val CHANNEL_ID = "intercom_push"

    /** The last FCM token handed over; null until the first one arrives. */
    @Volatile
    var deviceToken: String? = null
        private set

    @JvmStatic
    fun sendTokenToIntercom(application: Application, token: String) {
        deviceToken = token
    }

    @JvmStatic
    fun isIntercomPush(remoteMessage: RemoteMessage): Boolean =
        remoteMessage.data["receiver"] == "intercom_sdk"

    @JvmStatic
    fun handleRemotePushMessage(application: Application, remoteMessage: RemoteMessage) {
        val manager = NotificationManagerCompat.from(application)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("Intercom").build()
        )
        val notification = NotificationCompat.Builder(application, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(remoteMessage.data["title"])
            .setContentText(remoteMessage.data["body"])
            .setAutoCancel(true)
            .build()
        manager.notify(remoteMessage.messageId.hashCode(), notification)
    }
}
