package app.cyvovel.android.domain.features.location

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import kotlinx.coroutines.flow.Flow

interface LocationRepository : BaseRepository {
    /**
     * Emitted values can be null, so collectors must handle a missing location.
     */
    fun get(): Flow<GpsLocation?>
    /**
     * bounds may be null. Reuse one session token for all queries in a single autocomplete search.
     */
    suspend fun searchPlaces(description: String, token: AutocompleteSessionToken, bounds: LocationBounds?): List<PlaceDescription>
    fun startLocationUpdates()
    fun stopLocationUpdates()
    /**
     * Returns null when no location is available.
     */
    suspend fun getCurrentLocation(): GpsLocation?

    suspend fun getDirections(
        fromLat: Double,
        fromLong: Double,
        toLat: Double,
        toLong: Double,
        uniqueCacheId: String
    ): Directions?
}
