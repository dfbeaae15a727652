/*
 * Behaves the same as VehicleDetailShowAction: a no-argument callback whose only effect is calling
 * showDetail on the held view model.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel

/** Map-screen UI callback that forwards into `VehicleDetailScreenViewModel.showDetail()`. */
class VehicleDetailShowAction2(private val model: VehicleDetailScreenViewModel) : () -> Unit {
    override fun invoke() = model.showDetail()
}
