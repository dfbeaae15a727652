/*
 * Collects map UI states and requests loyalty settings whenever a state has no active vehicle or
 * its reservation has a parking review.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import kotlinx.coroutines.flow.FlowCollector

internal class LoyaltyReloader(
    private val model: MapViewModel,
) : FlowCollector<app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState> {

    override suspend fun emit(value: app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState) = onStateChanged(value)

    private suspend fun onStateChanged(state: app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState) {
        // A null reservation or a null hasParkingReview counts as false. With an active vehicle
        // and no reservation, nothing is requested.
        if (state.activeVehicleId == null || state.reservation?.hasParkingReview == true) {
            model.requestLoyaltySettings()
        }
    }
}
