package app.cyvovel.android.presentation.features.main.features.map.screen

/** Map-screen callback that forwards permission outcomes into `MapViewModel.providePermissionResult`. */
class MapPermissionResultInteraction(private val receiver: MapViewModel) : (Boolean, Boolean?) -> Unit {
    /**
     * The nullable second flag is passed through as is, including null.
     */
    override fun invoke(p1: Boolean, p2: Boolean?) = receiver.providePermissionResult(p1, p2)
}
