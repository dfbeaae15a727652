/*
 * When invoked, passes OnSupportButtonClicked to the event handler given at construction.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class ErrorPopupSupportClickB(
    private val onEvent: (EndTripContract.Event) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.OnSupportButtonClicked)
    }
}
