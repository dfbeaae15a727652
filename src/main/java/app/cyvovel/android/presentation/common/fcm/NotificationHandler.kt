/*
 * Turns one remote message into two outputs that share one id: an in-app event on a shared flow
 * and, when shown, a system notification. Title, body and link come from the message's
 * notification part first and fall back to the payload's data map. The notification's intent also
 * carries that data map as JSON.
 */
package app.cyvovel.android.presentation.common.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotificationPage
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Hands a push message to the app: the in-app message (its event and a page of its title and text) goes to the "NOTIFICATION_RECEIVER" flow that
 * MainViewModel collects, and unless the message is silent it is also posted as a system
 * notification that opens the main activity with the message's deep link.
 */
class NotificationHandler(
    private val applicationContext: Context,
    private val gson: Gson,
    private val notificationManager: NotificationManager =
        applicationContext.getSystemService(NotificationManager::class.java)!!,
) : KoinComponent {

    /**
     * Koin injects this lazily by the NOTIFICATION_RECEIVER qualifier, so a loaded module must
     * declare it before the first message arrives.
     */
    private val notificationFlow: MutableSharedFlow<Any> by inject(named("NOTIFICATION_RECEIVER"))
    /**
     * The SupervisorJob keeps one failed emit from cancelling later launches; emits run on the
     * main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun handleRemoteMessage(message: RemoteMessage, silent: Boolean, payload: RemoteMessage?) {
        // With no payload, every data lookup below yields null.
        val data = payload?.data.orEmpty()
        val title = message.notification?.title ?: data["title"]
        val body = message.notification?.body ?: data["message"] ?: data["body"]
        val link = message.notification?.link ?: data["deeplink"]?.let(Uri::parse)
        // Without a message id, the id is the hash of title and body joined, with null parts
        // written as "null". Two such messages with equal text get one id, and the later one
        // replaces the earlier.
        val id = (message.messageId ?: "$title$body").hashCode()

        // The in-app event is emitted even for silent messages and for messages without text.
        scope.launch {
            notificationFlow.emit(MainViewModel.NotificationData(notificationId = id, event = data["event"], data = MapNotificationPage(title = title, text = body)))
        }
        // A message with neither title nor body is never shown, whatever silent says.
        if (!silent && (title != null || body != null)) {
            showNotification(id, title, body, link, data)
        }
    }

    private fun showNotification(id: Int, title: String?, body: String?, link: Uri?, data: Map<String, String>) {
        // Creating a channel that already exists leaves it unchanged, so this runs before every
        // notification.
        notificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT),
        )
        // The launcher entry of the app is the main activity under its current icon.
        val launcher = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // A null launcher leaves the component unset, and the intent then resolves by its link
            // alone.
            component = launcher?.component
            this.data = link
            putExtra(EXTRA_PAYLOAD, gson.toJson(data))
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Using the notification id as request code keeps different messages' pending intents
        // apart; FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        notificationManager.notify(id, notification)
    }

    companion object {
        const val CHANNEL_ID = "general"
        const val EXTRA_PAYLOAD = "notification_payload"
    }
}
