/*
 * Function0 that, when invoked, sends OnShowServiceAreaClicked to the given event handler.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal class ErrorPopupShowServiceAreaAction(
    private val onEvent: (EndTripContract.Event) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.OnShowServiceAreaClicked)
    }
}
