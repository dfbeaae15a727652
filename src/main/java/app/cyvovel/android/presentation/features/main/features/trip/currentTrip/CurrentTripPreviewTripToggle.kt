package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.trips.models.Trip

/**
 * Ignores trip and flag; CurrentTripPreviewContent passes it as toggleTrip.
 */
internal class CurrentTripPreviewTripToggle : (Trip, Boolean) -> Unit {
    override fun invoke(p1: Trip, p2: Boolean) {
        // No-op
    }
}
