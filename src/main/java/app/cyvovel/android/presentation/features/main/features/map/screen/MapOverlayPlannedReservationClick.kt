/*
 * Click callback that sends the planned reservation clicked event to the given event handler on
 * each call.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal class MapOverlayPlannedReservationClick(
    private val onEvent: (MapViewContract.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MapViewContract.Event.OnPlannedReservationClicked)
    }
}
