/*
 * Declares location access: a flow of GPS fixes, place autocomplete suggestions, single-place
 * lookup and walking routes. startUpdates and stopUpdates only forward to startLocationUpdates and
 * stopLocationUpdates, and getLocation and getLastLocation only forward to getCurrentLocation.
 * Implementers therefore supply the underlying methods, and both names of each pair behave the
 * same unless an implementer overrides an alias.
 */
package app.cyvovel.android.domain.features.location

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.location.models.Place
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import kotlinx.coroutines.flow.Flow

interface LocationRepository : BaseRepository {
    fun get(): Flow<GpsLocation?>
    /**
     * A null bounds passes no area to the search.
     */
    suspend fun getPlaces(description: String, token: AutocompleteSessionToken, bounds: LocationBounds?): List<PlaceDescription>
    suspend fun getPlace(placeId: String): Place
    fun startLocationUpdates()
    fun stopLocationUpdates()
    fun startUpdates() = startLocationUpdates()
    fun stopUpdates() = stopLocationUpdates()
    /**
     * The last known fix; without one, a location with null coordinates.
     */
    suspend fun getCurrentLocation(): GpsLocation
    /**
     * Like getCurrentLocation, this returns a location with null coordinates when there is no fix,
     * not null.
     */
    suspend fun getLocation(): GpsLocation = getCurrentLocation()
    suspend fun getLastLocation(): GpsLocation = getCurrentLocation()

    /**
     * uniqueCacheId may be null, and its handling is left to the implementation.
     */
    suspend fun getWalkingRoute(
        fromLat: Double,
        fromLong: Double,
        toLat: Double,
        toLong: Double,
        uniqueCacheId: String?
    ): Directions
}
