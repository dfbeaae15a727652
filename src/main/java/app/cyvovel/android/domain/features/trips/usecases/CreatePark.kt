/*
 * Reports a trip's position to the trip repository for a park, reading the device location first.
 * A missing location does not abort the call; it is passed on as null coordinates.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Park

class CreatePark(
    private val tripRepository: TripRepository,
    private val locationRepository: LocationRepository
) : UseCase<Park, CreatePark.Params>() {

    override suspend fun execute(params: Params): Park {
        // The location is read before the repository call, so both coordinates come from a single
        // location result.
        val location = locationRepository.getCurrentLocation()
        return tripRepository.reportTripLocation(
            tripId = params.tripId,
            lat = location?.lat,
            lon = location?.lon
        )
    }

    data class Params(var tripId: String)
}
