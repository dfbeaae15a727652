/*
 * Click handler that requests the opposite of the vehicle's current lock state.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

internal class LockDoorsClickAction(
    private val state: CurrentTripScreenViewModel.CurrentTripUiState,
    private val onLockDoors: (Vehicle, Boolean) -> Unit
): () -> Unit {
    override fun invoke() {
        val vehicle = state.vehicle ?: return

        // A null isLocked counts as unlocked, so in that case this asks to lock.
        onLockDoors(vehicle, !(vehicle.isLocked ?: false))
    }
}
