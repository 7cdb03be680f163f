/*
 * Feeds intents straight to handleIntent, the way FCM delivers them, and reads posted
 * notifications from Robolectric's shadow NotificationManager.
 */
package com.telsator.mobileapp

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.intercom.reactnative.IntercomModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages: FCM hands the service intents; tokens go to Intercom, Intercom pushes are shown, others dropped. */
@RunWith(RobolectricTestRunner::class)
class MainNotificationServiceTest {
    /**
     * setupService creates the service and runs its onCreate.
     */
    private val service = Robolectric.setupService(MainNotificationService::class.java)
    private val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))

    /**
     * A data message as FCM sends it: the RECEIVE action, a message id, and each pair as a string
     * extra.
     */
    private fun push(id: String, vararg data: Pair<String, String>) =
        Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", id).apply {
            data.forEach { (key, value) -> putExtra(key, value) }
        }

    @Test
    fun newTokenReachesIntercom() {
        // A NEW_TOKEN intent carries the refreshed token in its token extra.
        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"))
        assertEquals("fcm-token-1", IntercomModule.deviceToken)
    }

    @Test
    fun intercomPushPostsItsNotification() {
        service.handleIntent(push("m1", "receiver" to "intercom_sdk", "title" to "Support", "body" to "We replied"))
        // single() also proves that exactly one notification was posted.
        val extras = notifications.allNotifications.single().extras
        assertEquals("Support", extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("We replied", extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun otherPushPostsNothing() {
        service.handleIntent(push("m2", "receiver" to "other", "title" to "Sale", "body" to "Half price"))
        // A receiver other than intercom_sdk posts no notification, even with a title and a body.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
