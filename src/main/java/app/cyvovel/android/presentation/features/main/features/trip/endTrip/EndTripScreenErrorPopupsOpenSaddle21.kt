/*
 * Forwards the OpenSaddle event to the stored callback each time this function is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class EndTripScreenErrorPopupsOpenSaddle21(
    private val onEvent: (EndTripContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onEvent(EndTripContract.Event.OpenSaddle)
}
