package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Ignores vehicle and flag; CurrentTripPreviewContent passes it as toggleVehicle.
 */
internal class CurrentTripPreviewVehicleToggle : (Vehicle, Boolean) -> Unit {
    override fun invoke(p1: Vehicle, p2: Boolean) {
        // No-op
    }
}
