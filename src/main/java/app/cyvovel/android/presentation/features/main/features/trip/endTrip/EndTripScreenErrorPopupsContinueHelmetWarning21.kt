/*
 * Wraps an event callback as a no-argument function that sends
 * OnUserContinueAfterHelmetReturnWarning each time it runs.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class EndTripScreenErrorPopupsContinueHelmetWarning21(
    private val onEvent: (EndTripContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onEvent(EndTripContract.Event.OnUserContinueAfterHelmetReturnWarning)
}
