/*
 * Ends a trip by reading the current location and marking the trip inactive at those coordinates.
 * It then clears the trip and promo repositories and returns the updated trip.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Trip

class EndTrip(
    private val tripRepository: TripRepository,
    private val promoRepository: PromoRepository,
    private val locationRepository: LocationRepository
) : UseCase<Trip, EndTrip.Params>() {

    override suspend fun execute(params: Params): Trip {
        val location = locationRepository.getCurrentLocation()
        val trip = tripRepository.updateTripStatus(
            tripId = params.tripId,
            lat = location?.lat,
            lon = location?.lon,
            active = false
        )
        // Clearing runs only after updateTripStatus returns, so if that call throws, both
        // repositories keep their data.
        tripRepository.clear()
        promoRepository.clear()
        return trip
    }

    data class Params(var tripId: String)
}
