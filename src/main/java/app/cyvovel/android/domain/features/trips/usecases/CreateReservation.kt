/*
 * Reserves a vehicle from where the device is. Execute reads the current location first, then
 * passes the vehicle id and that position to the trip repository.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

class CreateReservation(
    private val tripRepository: TripRepository,
    private val locationRepository: LocationRepository
) : UseCase<Reservation, CreateReservation.Params>() {

    /**
     * Reserves the vehicle, without a pass, from the device position read at call time.
     */
    override suspend fun execute(params: Params): Reservation {
        // Only lat and lon of this reading reach the repository, copied into a new Location.
        val location = locationRepository.getCurrentLocation()
        // A vehicle whose id is null is sent with an empty id rather than failing here.
        return tripRepository.reserveVehicle(
            params.vehicle.id.orEmpty(),
            null,
            Location(lat = location.lat, lon = location.lon)
        )
    }

    data class Params(val vehicle: Vehicle)
}
