/*
 * Sends the device's current location as an update to a trip's location and returns the resulting
 * Park. It differs from CreatePark only in calling updateTripLocation instead of
 * reportTripLocation.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Park

class EndPark(
    private val tripRepository: TripRepository,
    private val locationRepository: LocationRepository
) : UseCase<Park, EndPark.Params>() {

    override suspend fun execute(params: Params): Park {
        // A null location still goes ahead, with null lat and lon passed to the repository.
        val location = locationRepository.getCurrentLocation()
        return tripRepository.updateTripLocation(
            tripId = params.tripId,
            lat = location?.lat,
            lon = location?.lon
        )
    }

    data class Params(var tripId: String)
}
