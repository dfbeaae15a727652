/*
 * Each invocation passes OnSupportButtonClicked to the event callback given at construction time.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class EndTripScreenErrorPopupsSupport21(
    private val onEvent: (EndTripContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onEvent(EndTripContract.Event.OnSupportButtonClicked)
}
