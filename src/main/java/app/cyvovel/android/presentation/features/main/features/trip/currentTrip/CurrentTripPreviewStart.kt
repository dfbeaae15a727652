package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

/**
 * Does nothing when start is pressed in CurrentTripPreviewContent.
 */
internal class CurrentTripPreviewStart : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
