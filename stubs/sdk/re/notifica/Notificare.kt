// Stand-in for the Notificare v2 SDK (re.notifica): device tags, user data, assets, switches and the app receiver's events, kept in memory.
package re.notifica

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.util.UUID
import re.notifica.app.DefaultIntentReceiver
import re.notifica.model.NotificareAsset
import re.notifica.model.NotificareDevice
import re.notifica.model.NotificareUserData

class Notificare private constructor() {
    val deviceTags = mutableSetOf<String>()
    val userData = NotificareUserData()
    /** Asset groups the app can fetch; filled by whoever publishes assets (empty by default). */
    val assetGroups = mutableMapOf<String, List<NotificareAsset>>()
    var notificationsEnabled = false
        private set
    var locationUpdatesEnabled = false
        private set

    fun addDeviceTag(tag: String, callback: NotificareCallback<Boolean>) {
        deviceTags.add(tag)
        callback.onSuccess(true)
    }

    private var context: Context? = null
    private var intentReceiver: DefaultIntentReceiver? = null
    var device: NotificareDevice? = null
        private set

    /**
     * Starts the SDK: the app's receiver (the manifest's subclass of DefaultIntentReceiver) hears
     * that it is ready.
     */
    fun launch(application: Application) {
        context = application
        intentReceiver = intentReceiver ?: declaredReceiver(application)
        intentReceiver?.onReceive(application, Intent(DefaultIntentReceiver.ACTION_READY))
    }

    /** Turns notifications on; the first time, the device is registered and the receiver hears it. */
    fun enableNotifications() {
        notificationsEnabled = true
        if (device == null) {
            val registered = NotificareDevice(UUID.randomUUID().toString())
            device = registered
            context?.let { ctx ->
                intentReceiver?.onReceive(
                    ctx,
                    Intent(DefaultIntentReceiver.ACTION_DEVICE_REGISTERED)
                        .putExtra(DefaultIntentReceiver.EXTRA_DEVICE_ID, registered.deviceId),
                )
            }
        }
    }

    private fun declaredReceiver(context: Context): DefaultIntentReceiver? {
        val receivers = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_RECEIVERS).receivers ?: return null
        return receivers.asSequence()
            .mapNotNull { runCatching { Class.forName(it.name, false, context.classLoader) }.getOrNull() }
            .firstOrNull { DefaultIntentReceiver::class.java.isAssignableFrom(it) }
            ?.getDeclaredConstructor()?.newInstance() as DefaultIntentReceiver?
    }

    fun enableLocationUpdates() {
        locationUpdatesEnabled = true
    }

    fun fetchAssets(group: String, callback: NotificareCallback<List<NotificareAsset>>) {
        val assets = assetGroups[group]
        if (assets == null) callback.onError(NotificareError("No asset group $group")) else callback.onSuccess(assets)
    }

    fun updateUserData(data: NotificareUserData, callback: NotificareCallback<Boolean>) {
        userData.putAll(data)
        callback.onSuccess(true)
    }

    companion object {
        private val instance = Notificare()

        @JvmStatic
        fun shared(): Notificare = instance
    }
}
