/*
 * Fetches place suggestions for a text query. It first reads the current location to build
 * optional search bounds, then asks the repository.
 */
package app.cyvovel.android.domain.features.location.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.PlaceDescription

import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class GetPlaces(
    private val locationRepository: LocationRepository
) : UseCase<List<PlaceDescription>, GetPlaces.Params>() {

    /**
     * One token is created per instance and reused by every call, so all queries from this object
     * share one autocomplete session.
     */
    private var sessionToken = AutocompleteSessionToken.newInstance()

    override suspend fun execute(params: Params): List<PlaceDescription> {
        val location = locationRepository.getCurrentLocation()
        val bounds = when {
            // Bounds stay null when latitude or radius is missing; a missing longitude also gives
            // null through the helper.
            location.lat != null && params.boundsRadius != null -> location.boundsAroundLocation(params.boundsRadius)
            else -> null
        }
        return locationRepository.getPlaces(
            params.description,
            sessionToken,
            bounds
        )
    }

    data class Params(val description: String, val boundsRadius: Double?)
}
