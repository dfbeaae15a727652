/*
 * Forwards each Failure from the packages callback unchanged to the view model's error method.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.common.Failure

class PackagesErrorHandler(
    private val viewModel: VehicleDetailScreenViewModel
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        viewModel.error(failure)
    }
}
