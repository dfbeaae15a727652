/*
 * No-argument function that forwards OnUserDeniedHelmetReturnOnManualCheck to the stored event
 * callback on every call.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class EndTripScreenErrorPopupsDenyHelmetReturn18(
    private val onEvent: (EndTripContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onEvent(EndTripContract.Event.OnUserDeniedHelmetReturnOnManualCheck)
}
