package app.cyvovel.android.presentation.features.main.features.map.screen

/** Map-screen callback that forwards move-to-zone completion into `MapViewModel.provideMoveToZoneComplete`. */
class MapMoveToZoneInteraction(private val receiver: MapViewModel) : () -> Unit {
    /**
     * Signals completion only and carries no zone or position.
     */
    override fun invoke() = receiver.provideMoveToZoneComplete()
}
