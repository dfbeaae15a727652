/*
 * Asks Firebase Messaging to delete this device's push token and returns the pending task.
 */
package app.cyvovel.android.data.features.user

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

suspend fun clearPushToken(): Task<Void> =
    FirebaseMessaging.getInstance().deleteToken()
