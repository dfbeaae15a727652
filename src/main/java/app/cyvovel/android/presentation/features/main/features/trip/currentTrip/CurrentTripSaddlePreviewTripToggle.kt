package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.trips.models.Trip

/**
 * Ignores trip and flag; CurrentTripSaddlePreviewContent passes it as toggleTrip.
 */
internal class CurrentTripSaddlePreviewTripToggle : (Trip, Boolean) -> Unit {
    override fun invoke(p1: Trip, p2: Boolean) {
        // No-op
    }
}
