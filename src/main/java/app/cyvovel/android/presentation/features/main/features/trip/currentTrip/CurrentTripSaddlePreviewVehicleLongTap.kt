package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Ignores the long-pressed vehicle; used by CurrentTripSaddlePreviewContent without side effects.
 */
internal class CurrentTripSaddlePreviewVehicleLongTap : (Vehicle) -> Unit {
    override fun invoke(p1: Vehicle) {
        // No-op
    }
}
