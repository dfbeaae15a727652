// Stand-in for the Notificare v2 SDK (re.notifica): device tags, user data, assets and switches kept in memory.
package re.notifica

import re.notifica.model.NotificareAsset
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

    fun enableNotifications() {
        notificationsEnabled = true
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
