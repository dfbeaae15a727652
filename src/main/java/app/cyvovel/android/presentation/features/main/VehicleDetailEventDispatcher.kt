/*
 * Wraps the vehicle detail view model as a function, so screens can pass its event handling around
 * as a callback.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract

/**
 * Event dispatcher for vehicle detail screen.
 */
internal class VehicleDetailEventDispatcher(
    private val viewModel: VehicleDetailScreenViewModel,
) : (VehicleDetailsContract.Event) -> Unit {
    override fun invoke(event: VehicleDetailsContract.Event) {
        // Each event reaches the view model unchanged.
        viewModel.handleEvent(event)
    }
}
