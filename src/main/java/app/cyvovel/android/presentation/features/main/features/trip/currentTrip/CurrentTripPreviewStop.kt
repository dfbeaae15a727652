package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

/**
 * Does nothing when stop is pressed in CurrentTripPreviewContent.
 */
internal class CurrentTripPreviewStop : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
