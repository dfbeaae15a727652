package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

/**
 * Does nothing when start is pressed in CurrentTripSaddlePreviewContent.
 */
internal class CurrentTripSaddlePreviewStart : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
