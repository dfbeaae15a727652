/*
 * Forwards OnRetryHelmetCaseOpenCheck to the stored event callback each time this no-argument
 * function runs.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class EndTripScreenErrorPopupsRetryHelmetCase24(
    private val onEvent: (EndTripContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onEvent(EndTripContract.Event.OnRetryHelmetCaseOpenCheck)
}
