/*
 * Waits delayMillis, then sets isLocateButtonEnabled to true in the view model's UI state.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class LocateStateUpdater(
    private val delayMillis: Long,
    private val viewModel: VehicleDetailScreenViewModel
) {
    suspend fun update() {
        delay(delayMillis)

        viewModel.apply {
            // update applies the copy atomically, so other field changes made in the meantime are
            // kept.
            _uiState.update { currentUiState ->
                currentUiState.copy(isLocateButtonEnabled = true)
            }
        }
    }
}
