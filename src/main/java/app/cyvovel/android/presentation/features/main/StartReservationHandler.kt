/*
 * Adapts a Vehicle into a reservation start on the detail view model, usable anywhere a (Vehicle)
 * -> Unit is expected.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel

internal class StartReservationHandler(
    private val model: VehicleDetailScreenViewModel
) : (Vehicle) -> Unit {
    override fun invoke(vehicle: Vehicle) {
        // A null vehicle id is sent as an empty string.
        model.startReservation(vehicleId = vehicle.id.orEmpty(), vehicleType = vehicle.type)
    }
}
