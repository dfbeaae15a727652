package app.cyvovel.android.presentation.features.main.features.map.screen

/** Map-screen callback that forwards move interactions into `MapViewModel.provideMoveInteraction`. */
class MapMoveInteraction(private val receiver: MapViewModel) : () -> Unit {
    /**
     * Takes no arguments and only signals that a move happened.
     */
    override fun invoke() = receiver.provideMoveInteraction()
}
