/*
 * Receives Firebase Cloud Messaging callbacks. Incoming messages go to the injected
 * NotificationHandler, and each new token is saved to SharedPreferences along with two flags reset
 * to false. Dependencies are injected lazily through Koin.
 */
package app.cyvovel.android.presentation.common.fcm

import android.content.SharedPreferences
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class FirebaseMessagingServiceImpl : FirebaseMessagingService() {
    private val preferences: SharedPreferences by inject()

    private val notificationHandler: NotificationHandler by inject()
    private val notificationEvent: SingleLiveEvent<RemoteMessage> by inject(named("APPLICATION_LIVEDATA_NOTIFICATION_RECEIVED"))

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        notificationHandler.handleRemoteMessage(message, false, message)
    }

    /**
     * Resetting both flags after storing the token marks the new token as not yet registered,
     * whatever those flags held before.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        preferences.edit().putString("FCM_TOKEN_ID", token).apply()
        preferences.edit().putBoolean("FCM_TOKEN_REGISTERED", false).apply()
        preferences.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", false).apply()
    }
}
