/*
 * Callback that takes a vehicle id and asks the vehicle detail view model to start the ride early.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract

/**
 * Start ride early handler.
 */
internal class StartRideEarlyHandler(
    private val viewModel: VehicleDetailScreenViewModel,
) : (String) -> Unit {
    /**
     * The vehicle id is ignored; the view model gets only the StartRideEarly event.
     */
    override fun invoke(vehicleId: String) {
        viewModel.handleEvent(VehicleDetailsContract.Event.StartRideEarly)
    }
}
