/*
 * Use case that creates a trip for a vehicle and an optional source string through the trip
 * repository, which it prepares before creating the trip.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

class CreateTrip(
    private val tripRepository: TripRepository
) : UseCase<Trip, CreateTrip.Params>() {

    override suspend fun execute(params: Params): Trip {
        // prepare is awaited before createTrip on every execution, so the two repository calls
        // always run in this order.
        tripRepository.prepare()
        return tripRepository.createTrip(params.vehicle, params.source)
    }

    data class Params(val vehicle: Vehicle, val source: String?)
}
