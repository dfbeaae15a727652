/*
 * Pairs a reservation with its vehicle; either may be null, so callers must handle partial data.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

data class ReservationWithVehicle(
	val reservation: Reservation?,
	val vehicle: Vehicle?
)
