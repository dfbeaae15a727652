/*
 * Groups the user id, licence plate and active trip, any of which may be null.
 */
package app.cyvovel.android.presentation.features.support.info

import app.cyvovel.android.domain.features.trips.models.Trip

data class SupportInfo(
    val userId: String?,
    val licensePlate: String?,
    val activeTrip: Trip?
)
