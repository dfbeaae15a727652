// Stand-in for the Notificare v2 SDK (re.notifica): receiver of the SDK's lifecycle events.
package re.notifica.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import re.notifica.model.NotificareDevice

open class DefaultIntentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_READY -> onReady()
            ACTION_DEVICE_REGISTERED -> onDeviceRegistered(intent.getStringExtra(EXTRA_DEVICE_ID)?.let(::NotificareDevice))
        }
    }

    open fun onReady() {}

    open fun onDeviceRegistered(device: NotificareDevice?) {}

    companion object {
        const val ACTION_READY = "re.notifica.intent.action.Ready"
        const val ACTION_DEVICE_REGISTERED = "re.notifica.intent.action.DeviceRegistered"
        const val EXTRA_DEVICE_ID = "re.notifica.intent.extra.DeviceId"
    }
}
