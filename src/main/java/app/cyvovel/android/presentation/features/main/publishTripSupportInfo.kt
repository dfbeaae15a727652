/*
 * Assigns support info to the view model's support info event. The info is built from the user id,
 * the vehicle's license plate and the given trip.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.features.support.info.SupportInfo

suspend fun publishTripSupportInfo(
    model: MainViewModel,
    user: User,
    vehicle: Vehicle?,
    trip: Trip?,
) {
    model.supportInfoEvent.value =
        SupportInfo(
            userId = user.id,
            licensePlate = vehicle?.licensePlate,
            activeTrip = trip,
        )
}
