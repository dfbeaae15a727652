/*
 * Wraps the repository call that records a positive or negative parking review for one vehicle,
 * returning the stored review.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview

class AddVehicleParkingReview(private val vehicleRepository: VehicleRepository) : UseCase<VehicleReview, AddVehicleParkingReview.Params>() {
    override suspend fun execute(params: Params): VehicleReview {
        // Params are passed through unchanged; failures from the repository are not caught here.
        return vehicleRepository.addParkingReview(params.vehicleId, params.positive)
    }

    data class Params(
        val vehicleId: String,
        val positive: Boolean
    )
}
