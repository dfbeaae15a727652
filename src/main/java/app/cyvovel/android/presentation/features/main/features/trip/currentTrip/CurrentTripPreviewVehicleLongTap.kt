package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Ignores the long-pressed vehicle; used by CurrentTripPreviewContent without side effects.
 */
internal class CurrentTripPreviewVehicleLongTap : (Vehicle) -> Unit {
    override fun invoke(p1: Vehicle) {
        // No-op
    }
}
