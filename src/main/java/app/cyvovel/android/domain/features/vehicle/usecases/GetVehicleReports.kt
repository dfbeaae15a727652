/*
 * A use case that returns a vehicle's reports as strings from the repository, passing the vehicle
 * id and fromCloud flag through unchanged.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.vehicle.VehicleRepository

class GetVehicleReports(
    private val vehicleRepository: VehicleRepository
) : UseCase<List<String>, GetVehicleReports.Params>() {

    override suspend fun execute(params: Params): List<String> =
        vehicleRepository.getVehicleReports(params.vehicleId, params.fromCloud)

    /**
     * fromCloud defaults to true here but to false in GetVehicles.Params.
     */
    data class Params(
        val vehicleId: String,
        val fromCloud: Boolean = true
    )
}
