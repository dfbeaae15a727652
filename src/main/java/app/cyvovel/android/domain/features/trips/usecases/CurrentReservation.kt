/*
 * Fetches the last trip, passing the caller's fromCloud flag to the repository, and pairs it with
 * its vehicle. It returns null when there is no last trip.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository

class CurrentReservation(
    private val tripRepository: TripRepository,
    private val vehicleRepository: VehicleRepository
) : UseCase<ReservationWithVehicle?, CurrentReservation.Params>() {

    override suspend fun execute(params: Params): ReservationWithVehicle? {
        val reservation = tripRepository.getLastTrip(params.fromCloud) ?: return null

        // A trip without a vehicleId still yields a result with a null vehicle, because getVehicle
        // is called only when an id is present.
        val vehicle = reservation.vehicleId?.let { vehicleRepository.getVehicle(it) }

        return ReservationWithVehicle(reservation = reservation, vehicle = vehicle)
    }

    data class Params(var fromCloud: Boolean)
}
