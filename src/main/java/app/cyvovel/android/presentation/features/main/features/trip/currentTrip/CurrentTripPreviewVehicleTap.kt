package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Ignores the tapped vehicle; used as CurrentTripPreviewContent's side-effect-free handler.
 */
internal class CurrentTripPreviewVehicleTap : (Vehicle) -> Unit {
    override fun invoke(p1: Vehicle) {
        // No-op
    }
}
