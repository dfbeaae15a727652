/*
 * Callback that hands each Failure from executing a command to the view model's error method
 * unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.common.Failure

class ExecuteCommandFailureHandler(
    private val viewModel: VehicleDetailScreenViewModel
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        viewModel.error(failure)
    }
}
