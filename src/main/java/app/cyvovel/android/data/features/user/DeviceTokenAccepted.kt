/*
 * Maps any user device entity to true; its fields are never read.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserDeviceEntity

internal object DeviceTokenAccepted : (UserDeviceEntity) -> Boolean {
    override fun invoke(deviceEntity: UserDeviceEntity) = true
}
