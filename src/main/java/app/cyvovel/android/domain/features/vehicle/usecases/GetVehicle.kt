/*
 * Loads a vehicle and, when the extended flag is set, adds its city and its pricing. Each addition
 * is attempted on its own. A network-connection failure in either one propagates to the caller.
 * Other repository failures are ignored, and any other exception is logged while the vehicle is
 * still returned.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

class GetVehicle(
    private val vehicleRepository: VehicleRepository,
    private val cityRepository: CityRepository
) : UseCase<Vehicle, GetVehicle.Params>() {
    override suspend fun execute(params: Params): Vehicle {
        val vehicle = vehicleRepository.getVehicle(params.vehicleId)

        // Without extension, the repository result is returned as is.
        if (!params.extended) {
            return vehicle
        }

        // Attach city data to the vehicle
        try {
            // A missing city id is looked up as an empty string instead of skipping the call.
            val cityIdOfVehicle = vehicle.city.id ?: ""
            val city = cityRepository.getCity(cityIdOfVehicle)
            // When no city is found, the vehicle keeps the city it was loaded with.
            if (city != null) {
                vehicle.city = city
            }
        } catch (e: DataModuleException) {
            // Throw back Network Connection issue to the caller
            if (e.failure is Failure.NetworkConnection) {
                throw e
            }
        } catch (e: Exception) {
            tracking.logException(e)
        }

        try {
            // This runs after the city step, so pricing uses the fetched city's id when that step
            // succeeded. The type name is lowercased, so CAR becomes "car".
            val pricing = vehicleRepository.getPricing(
                vehicle.city.id ?: "",
                vehicle.type.name.lowercase(),
                true
            )
            vehicle.pricing = pricing
        } catch (e: DataModuleException) {
            // Throw back Network Connection issue to the caller
            if (e.failure is Failure.NetworkConnection) {
                // Data failures other than network ones are dropped silently, so the vehicle is
                // returned without pricing.
                throw e
            }
        } catch (e: Exception) {
            tracking.logException(e)
        }
        // The vehicle may come back with its city, its pricing, both or neither replaced.
        return vehicle
    }

    data class Params(
        val vehicleId: String,
        val extended: Boolean = false,
        val cached: Boolean = false
    )
}
