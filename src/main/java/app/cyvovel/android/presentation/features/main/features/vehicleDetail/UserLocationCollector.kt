/*
 * Saves each emitted location as userLocation in the UI state, then calls updateUserState.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.features.location.models.GpsLocation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UserLocationCollector(
    private val model: VehicleDetailScreenViewModel
) : FlowCollector<GpsLocation> {
    override suspend fun emit(value: GpsLocation) {
        model.uiState.update { it.copy(userLocation = value) }
        // Called after the update, so the new location is already in uiState.
        model.updateUserState()
    }
}
