/*
 * Finds the city whose center is nearest the device location and offers it as a flow that emits
 * one value. Cities and location are fetched when execute runs, so their errors are thrown there.
 * The distance search runs only when the flow is collected.
 */
package app.cyvovel.android.domain.features.city.usecases

import android.location.Location
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.location.LocationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetClosestCity(
    private val cityRepository: CityRepository,
    private val locationRepository: LocationRepository
) : UseCase<Flow<City?>, UseCase.None>() {

    override suspend fun execute(params: UseCase.None): Flow<City?> {
        val cities = cityRepository.getCities()
        val currentLocation = locationRepository.getLocation()
        return flow {
            // Inside run, this is the latitude. A null latitude or longitude, or an empty city
            // list, makes the emitted value null.
            val closestCity = currentLocation.lat?.run {
                currentLocation.lon?.let { lon ->
                    val results = FloatArray(3)
                    cities.map {
                        Location.distanceBetween(
                            this,
                            lon,
                            it.center?.lat ?: .0,
                            it.center?.lon ?: .0,
                            results
                        )
                        Pair(results[0], it)
                    }.minByOrNull { it.first }?.second
                }
            }
            emit(closestCity)
        }

    }
}
