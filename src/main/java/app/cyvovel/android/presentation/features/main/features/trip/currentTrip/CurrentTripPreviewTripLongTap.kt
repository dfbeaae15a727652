package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.trips.models.Trip

/**
 * Ignores the long-pressed trip; used by CurrentTripPreviewContent without side effects.
 */
internal class CurrentTripPreviewTripLongTap : (Trip) -> Unit {
    override fun invoke(p1: Trip) {
        // No-op
    }
}
