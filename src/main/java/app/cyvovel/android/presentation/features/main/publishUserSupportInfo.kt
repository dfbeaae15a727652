/*
 * Assigns support info to the view model's support info event. It carries only the user id, with
 * the license plate and active trip left null.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.features.support.info.SupportInfo

suspend fun publishUserSupportInfo(
    model: MainViewModel,
    user: User,
) {
    model.supportInfoEvent.value =
        SupportInfo(
            userId = user.id,
            licensePlate = null,
            activeTrip = null,
        )
}
