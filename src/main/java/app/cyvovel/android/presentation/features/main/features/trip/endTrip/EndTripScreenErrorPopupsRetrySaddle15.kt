/*
 * Sends OnRetrySaddleCheck through the stored event callback each time this function is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class EndTripScreenErrorPopupsRetrySaddle15(
    private val onEvent: (EndTripContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onEvent(EndTripContract.Event.OnRetrySaddleCheck)
}
