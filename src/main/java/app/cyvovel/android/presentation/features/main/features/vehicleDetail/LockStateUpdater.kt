/*
 * Waits 5 s, refreshes the vehicle state, waits 2 s, then sets isLockButtonEnabled to true.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class LockStateUpdater(
    private val viewModel: VehicleDetailScreenViewModel
) {
    suspend fun update() {
        delay(5000)

        viewModel.refreshVehicleState()

        // Together with the first delay, this enables the button no sooner than 7000 ms after
        // update starts.
        delay(2000)

        viewModel.apply {
            _uiState.update { currentUiState ->
                currentUiState.copy(isLockButtonEnabled = true)
            }
        }
    }
}
