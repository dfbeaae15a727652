/*
 * No-argument callback that sends OnPackagesRequested to the vehicle detail view model.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract

/**
 * Requests vehicle packages.
 */
internal class VehiclePackagesRequest(
    private val viewModel: VehicleDetailScreenViewModel,
) : () -> Unit {
    /**
     * Every call sends the same event again; repeat calls are not deduplicated here.
     */
    override fun invoke() {
        viewModel.handleEvent(VehicleDetailsContract.Event.OnPackagesRequested)
    }
}
