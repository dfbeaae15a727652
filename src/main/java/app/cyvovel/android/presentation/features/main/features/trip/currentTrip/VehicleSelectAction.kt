/*
 * Click handler that passes the state's current vehicle to onVehicleSelected; a missing vehicle is
 * passed on as null rather than skipped.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

internal class VehicleSelectAction(
    private val onVehicleSelected: (Vehicle?) -> Unit,
    private val state: CurrentTripScreenViewModel.CurrentTripUiState
): () -> Unit {
    override fun invoke() {
        onVehicleSelected(state.vehicle)
    }
}
