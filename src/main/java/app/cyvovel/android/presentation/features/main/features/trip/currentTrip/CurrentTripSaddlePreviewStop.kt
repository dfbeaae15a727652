package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

/**
 * Does nothing when stop is pressed in CurrentTripSaddlePreviewContent.
 */
internal class CurrentTripSaddlePreviewStop : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
