package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Ignores both trip and vehicle; CurrentTripSaddlePreviewContent passes it as onTripVehicleTap.
 */
internal class CurrentTripSaddlePreviewTripVehicleTap : (Trip, Vehicle) -> Unit {
    override fun invoke(p1: Trip, p2: Vehicle) {
        // No-op
    }
}
