/*
 * Gathers vehicles for each requested city id from the repository and sets a shared refresh flag
 * on each city's vehicles. When a device location with both coordinates is available, it also sets
 * each vehicle's distance from that location. A NetworkConnection failure from the location lookup
 * is rethrown before any vehicle is fetched, while other location errors leave the location null.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import android.location.Location

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

class GetVehicles(
        private val vehicleRepository: VehicleRepository,
        private val locationRepository: LocationRepository
) : UseCase<List<Vehicle>, GetVehicles.Params>() {

    override suspend fun execute(params: Params): List<Vehicle> {
        val location = try {
            locationRepository.getLocation()
        } catch (e: DataModuleException) {
            when (e.failure) {
                is Failure.NetworkConnection -> throw e
                else -> null
            }
        } catch (e: Exception) {
            getLogger().logException(e)
            null
        }
        val vehicles = arrayListOf<Vehicle>()
        // A null cityIds gives an empty result.
        params.cityIds?.forEach { cityId ->
            val listOfVehicles = vehicleRepository.getVehicles(cityId, params.fromCloud)
            // Example: with three vehicles where only the first differs from the last in city code
            // or active state, 2 of 3 match, so shouldRefresh is false for all three.
            val countryCityCodeVehicles = listOfVehicles.filter { vehicle ->
                listOfVehicles.lastOrNull()?.getCityCode() == vehicle.getCityCode() &&
                        listOfVehicles.lastOrNull()?.isActive() ==
                        vehicle.isActive()
            }
            // true only when every vehicle matches the last one
            val shouldRefresh = countryCityCodeVehicles.size == listOfVehicles.size
            // apply returns its receiver, so this maps to the repository's own instances after
            // changing them.
            val refreshedVehicles = listOfVehicles.map { vehicle ->
                vehicle.apply {
                    getSettings().setShouldRefresh(shouldRefresh)
                }
            }
            vehicles += refreshedVehicles
        }
        location?.let {
            it.getLatitude()?.let { lat ->
                it.getLongitude()?.let { lon ->
                    vehicles.forEach { vehicle -> applyDistance(vehicle, lat, lon) }
                }
            }

        }
        return vehicles
    }

    private fun applyDistance(vehicle: Vehicle, lat: Double, lon: Double): Vehicle {
        vehicle.apply {
            val vehicleLat = getLatitude()
            val vehicleLon = getLongitude()
            // A vehicle missing either coordinate keeps its existing distance.
            if (vehicleLat != null && vehicleLon != null) {
                // distanceBetween writes the distance in meters into results[0].
                val results = floatArrayOf(0f, 0f, 0f)
                Location.distanceBetween(lat, lon, vehicleLat, vehicleLon, results)
                setDistance(results.firstOrNull())
            }
        }
        return vehicle
    }

    data class Params(
            var cityIds: List<String>? = null,
            var fromCloud: Boolean = false
    )
}
