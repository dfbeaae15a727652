/*
 * Wraps VehicleDetailScreenViewModel.hideDetail as a no-argument callback, so map-screen UI code
 * can trigger it without referencing the view model.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel

/** Map-screen UI callback that forwards into `VehicleDetailScreenViewModel.hideDetail()`. */
class VehicleDetailHideAction(private val model: VehicleDetailScreenViewModel) : () -> Unit {
    override fun invoke() = model.hideDetail()
}
