package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.features.support.info.SupportInfo

suspend fun publishUserSupportInfo(
    model: MainViewModel,
    user: User,
) {
    // Fallback support info holds only the user id, with no plate or trip.
    model.customMessage.value =
        SupportInfo(
            appUserId = user.id,
            licensePlate = null,
            trip = null,
        )
}
