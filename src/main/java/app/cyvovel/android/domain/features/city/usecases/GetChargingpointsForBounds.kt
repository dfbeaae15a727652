/*
 * Loads the charging points inside the given bounds and, when the device location is known, sets
 * each point's distance from that location. The location is looked up first: a network failure
 * ends the call, while any other location error leaves the location null. The private extension
 * works out each point's distance with Android's Location.distanceBetween.
 */
package app.cyvovel.android.domain.features.city.usecases

import android.location.Location
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.LocationBounds

class GetChargingpointsForBounds(
    private val cityRepository: CityRepository,
    private val locationRepository: LocationRepository
) : UseCase<List<ChargingPoint>, GetChargingpointsForBounds.Params>() {

    override suspend fun execute(params: Params): List<ChargingPoint> {
        // Network failures are propagated; any other location error means "no location".
        val currentLocation: GpsLocation? = try {
            locationRepository.getLocation()
        } catch (e: DataModuleException) {
            if (e.failure is Failure.NetworkConnection) {
                throw e
            }
            null
        } catch (e: Exception) {
            // Only errors that are not a DataModuleException are logged; the branch above returns
            // null without logging.
            tracking.logException(e)
            null
        }

        val chargingPoints: MutableList<ChargingPoint> = ArrayList()
        chargingPoints.addAll(cityRepository.getChargingPoints(params.bounds))
        // Distances are added only when both latitude and longitude are non-null; otherwise the
        // points come back as the repository returned them.
        currentLocation?.lat?.let { lat ->
            currentLocation.lon?.let { lon ->
                return chargingPoints.map { it.withDistanceFrom(lat, lon) }
            }
        }
        return chargingPoints
    }

    data class Params(var bounds: LocationBounds?, var fromCloud: Boolean)

    private fun ChargingPoint.withDistanceFrom(lat1: Double, lng1: Double): ChargingPoint {
        val lat2 = lat
        val lng2 = long
        return if (lat2 != null && lng2 != null) {
            // Size 3 leaves room for the bearings that distanceBetween can also write; index 0
            // holds the distance in metres.
            val results = FloatArray(3)
            Location.distanceBetween(lat1, lng1, lat2, lng2, results)
            this.copy(distance = results.first())
        } else {
            this
        }
    }
}
