/*
 * Forwards Firebase Messaging events to Intercom: each refreshed push token is registered with
 * Intercom, and incoming messages are passed on only when Intercom recognises them as its own.
 */
package com.telsator.mobileapp

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.intercom.reactnative.IntercomModule

class MainNotificationService() : FirebaseMessagingService() {
    override fun onNewToken(refreshedToken: String) {
        IntercomModule.sendTokenToIntercom(application, refreshedToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (IntercomModule.isIntercomPush(remoteMessage)) {
            IntercomModule.handleRemotePushMessage(application, remoteMessage)
        }
    }
}
