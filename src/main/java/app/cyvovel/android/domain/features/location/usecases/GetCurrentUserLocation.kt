/*
 * Returns the device's current GPS location by handing the request straight to the location
 * repository; it takes no parameters.
 */
package app.cyvovel.android.domain.features.location.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.GpsLocation

class GetCurrentUserLocation(
    private val locationRepository: LocationRepository
) : UseCase<GpsLocation, UseCase.None>() {

    /**
     * Whatever the repository yields, including missing coordinates, is returned as is.
     */
    override suspend fun execute(params: None): GpsLocation = locationRepository.getCurrentLocation()
}
