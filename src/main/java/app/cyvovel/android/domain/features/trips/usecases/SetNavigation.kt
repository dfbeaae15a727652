/*
 * Use case that resolves a place id to coordinates through the location repository, then passes
 * those coordinates to the vehicle repository as a navigation target. It returns the Location that
 * setNavigation produces.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

class SetNavigation(
    private val vehicleRepository: VehicleRepository,
    private val locationRepository: LocationRepository
) : UseCase<Location, SetNavigation.Params>() {
    override suspend fun execute(params: Params): Location {
        val place = locationRepository.getPlace(params.placeId)
        // A null vehicle in Params is passed on as a null vehicle id.
        return vehicleRepository.setNavigation(params.vehicle?.id, place.location.latitude, place.location.longitude)
    }

    data class Params(val vehicle: Vehicle?, val placeId: String)
}
