/*
 * Produces a flow that first emits the last cached vehicle list and then a freshly loaded list for
 * the given bounds and modalities. The fresh list comes from reading the device position, loading
 * vendors and vehicles from the vehicle repository, replacing each vehicle's vendor with the full
 * vendor record, copying city fields from the params, and adding distances when a position is
 * known. The result is kept in a companion-object cache shared by every instance, so the next
 * collection starts with it.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import android.location.Location
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetVehiclesForBounds(
    private val vehicleRepository: VehicleRepository,
    private val locationRepository: LocationRepository
) : UseCase<Flow<List<Vehicle>>, GetVehiclesForBounds.Params>() {

    override suspend fun execute(params: Params): Flow<List<Vehicle>> {
        return flow {
            // First emit cached data to provide immediate UI update
            getCachedVehicles()?.let { cachedVehicles -> emit(cachedVehicles) }

            // A network failure is rethrown and ends the flow after the cached emission. A
            // non-network DataModuleException gives a null position without logging. Any other
            // exception is logged first. With a null position, vehicles still load, just without
            // distances.
            val location = try {
                locationRepository.getCurrentLocation()
            } catch (e: DataModuleException) {
                if (e.failure is Failure.NetworkConnection) throw e
                null
            } catch (e: Exception) {
                tracking.logException(e)
                null
            }

            val vehicles: ArrayList<Vehicle> = arrayListOf()

            val vendors = vehicleRepository.getVendors()
            // associateBy keeps the last vendor for a repeated id.
            val vendorMap = vendors.associateBy { it.id }

            val loadedVehicles = vehicleRepository.getVehicles(
                                        locationBounds = params.bounds,
                                        modalities = params.modalities.filterNotNull()
                )

            loadedVehicles.forEach {
                // A vehicle whose vendor id is not in the map keeps the vendor it arrived with.
                vendorMap[it.vendor.id]?.let { loadedVendor -> it.vendor = loadedVendor }
                it.city.apply {
                    // This overwrites the flag with null when params.city is null, while the id is
                    // only filled in when the vehicle has none.
                    showMarkerIcon = params.city?.showMarkerIcon
                    if (it.city.id == null)
                        id = params.city?.id
                }
            }
            vehicles.addAll(loadedVehicles)

            // Distances are added only when both latitude and longitude of the position are
            // non-null.
            location?.lat?.let { lat -> location.lon?.let{ lon ->
                vehicles.forEach {
                    applyDistance(it, lat, lon)
                }
            } }

            // The stored list is what the next collection of any instance emits first.
            setCachedVehicles(vehicles)

            emit(vehicles)
        }
    }

    data class Params(
        val city: City?,

        val bounds: LocationBounds?,

        val modalities: List<String?>
    )

    private fun applyDistance(vehicle: Vehicle, lat: Double, lon: Double): Vehicle {
        // Distance from the given point to the vehicle
        val vLat = vehicle.lat
        val vLon = vehicle.long
        if (vLat != null && vLon != null) {
            // distanceBetween writes the distance in meters into index 0 and bearings into the
            // later slots. A vehicle missing either coordinate keeps its previous distance.
            val results = FloatArray(3)
            Location.distanceBetween(lat, lon, vLat, vLon, results )
            vehicle.distance = results.first()
        }

        return vehicle
    }

    companion object {
        // Static cache for vehicles
        private var cachedVehicles: List<Vehicle>? = emptyList()

        fun getCachedVehicles(): List<Vehicle>? = cachedVehicles

        fun setCachedVehicles(vehicles: List<Vehicle>?) {
            cachedVehicles = vehicles
        }
    }
}
