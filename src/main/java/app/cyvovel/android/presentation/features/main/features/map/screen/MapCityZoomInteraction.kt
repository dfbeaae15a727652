package app.cyvovel.android.presentation.features.main.features.map.screen

/** Map-screen callback that forwards city-level zoom notifications into `MapViewModel.provideCityZoomReached`. */
class MapCityZoomInteraction(private val receiver: MapViewModel) : () -> Unit {
    /**
     * Carries no zoom value and only signals that city zoom was reached.
     */
    override fun invoke() = receiver.provideCityZoomReached()
}
