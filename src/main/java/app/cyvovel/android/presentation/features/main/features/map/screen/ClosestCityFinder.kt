/*
 * Returns the city whose center is nearest the given coordinates, or null for an empty list; a
 * city without a center is measured as if it sat at 0.0, 0.0.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.location.Location
import app.cyvovel.android.domain.features.city.models.City

/**
 * Finds the closest city to the given coordinates.
 */
class ClosestCityFinder {
    suspend fun findClosestCity(cities: List<City>, latitude: Double, longitude: Double): City? {
        // This one array is reused for every city; index 0 holds the distance in meters and is
        // read right after each call.
        val distanceResults = FloatArray(3)
        return cities
            .asSequence()
            .map { city ->
                Location.distanceBetween(
                    latitude,
                    longitude,
                    city.center?.lat ?: 0.0,
                    city.center?.lon ?: 0.0,
                    distanceResults
                )
                distanceResults[0] to city
            }
            .minByOrNull { it.first }
            ?.second
    }
}
