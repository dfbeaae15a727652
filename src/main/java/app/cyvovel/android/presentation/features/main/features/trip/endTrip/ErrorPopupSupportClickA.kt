/*
 * Function0 that sends OnSupportButtonClicked to the given event handler when invoked.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class ErrorPopupSupportClickA(
    private val onEvent: (EndTripContract.Event) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.OnSupportButtonClicked)
    }
}
