/*
 * Callback that sends the show planned reservation review event to the given event handler when
 * invoked.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal class MapOverlayShowReservationReview(
    private val onEvent: (MapViewContract.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MapViewContract.Event.ShowPlannedReservationReview)
    }
}
