/*
 * Fetches a walking route from the user's current location to a target point. It returns null when
 * the feature flag is off, the position is unknown or a non-network error occurs; network failures
 * propagate to the caller.
 */
package app.cyvovel.android.domain.features.location.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Directions

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class GetWalkingRoute(
    private val locationRepository: LocationRepository
) : UseCase<Directions?, GetWalkingRoute.Params>() {

    override suspend fun execute(params: Params): Directions? {
        // This remote config flag gates the whole feature; when it is false, no location is
        // requested.
        if (!Firebase.remoteConfig.getBoolean("mollieEnabled")) return null
        val location = locationRepository.getCurrentLocation()
        val lat = location.lat
        val lon = location.lon
        if (lat == null || lon == null) return null
        try {
            return locationRepository.getWalkingRoute(
                lat, lon, params.toLat, params.toLong, params.uniqueCacheId
            )
        } catch (exception: DataModuleException) {
            // Only network-connection failures are rethrown; any other data failure is swallowed
            // and falls through to null.
            when (exception.failure) {
                is Failure.NetworkConnection -> {
                    // An exception thrown from this catch block is not caught by the generic catch
                    // below.
                    throw exception
                }
                else -> {
                }
            }
        } catch (exception: Exception) {
            // Any other exception is logged, and the method then returns null.
            tracking.logException(exception)
        }
        return null
    }

    data class Params(val toLat: Double, val toLong: Double, val uniqueCacheId: String? = null)
}
