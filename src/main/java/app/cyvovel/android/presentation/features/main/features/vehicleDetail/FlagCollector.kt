/*
 * Copies each Boolean the flow emits into the view model's UI state as userFlag.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FlagCollector(private val model: VehicleDetailScreenViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // emit returns as soon as this job is queued, before userFlag changes.
        model.viewModelScope.launch(Dispatchers.Main) {
            model.uiState.update { it.copy(userFlag = value) }
        }
    }
}
