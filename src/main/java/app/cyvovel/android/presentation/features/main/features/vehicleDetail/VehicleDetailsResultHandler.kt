/*
 * Handles the outcome of a vehicle lookup. A failure goes to ReportFailureHandler, and a vehicle
 * starts a loading job that feeds availability, user state, details, type with pricing, and the id
 * to the view model in that order.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.ext.launchLoading

class VehicleDetailsResultHandler(
    private val model: VehicleDetailScreenViewModel,
    private val vehicleId: String,
    private val discounts: VehicleDetailScreenViewModel.VehicleDiscountsModel,
) : (Either<Failure, Vehicle>) -> Unit {
    override fun invoke(it: Either<Failure, Vehicle>) {
        // Inside the job, launchLoading's failure callback hands errors to showFailure.
        it.fold(failure = ReportFailureHandler(model)) { vehicle ->
            model.launchLoading(failure = { model.showFailure(it) }) {
                // Availability is only looked up for cars
                val availability = if (vehicle.type == VehicleType.CAR) {
                    model.vehicleRepository.getCarAvailability(vehicleId)
                } else {
                    null
                }
                // If getCarAvailability throws, none of the later apply calls run.
                model.applyAvailability(
                    availability = availability,
                    vehicle = vehicle,
                    discounts = discounts
                )
                model.updateUserState()
                model.applyVehicleDetails(vehicle = vehicle)
                model.applyVehicleState(vehicleType = vehicle.type, pricing = vehicle.pricing)
                // Uses the constructor's vehicleId, not a field of the loaded vehicle.
                model.applyVehicleId(id = vehicleId)
            }
        }
    }
}
