/*
 * Adapts MapViewModel.onCameraChanged into a six-argument function value, so the map screen can
 * hand camera updates to UI code as a plain callback.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

/** Map-screen callback that forwards camera changes into `MapViewModel.onCameraChanged`. */
class MapCameraChangeInteraction(private val receiver: MapViewModel) : (
    DoubleArray,
    DoubleArray,
    DoubleArray,
    DoubleArray,
    DoubleArray,
    Double
) -> Unit {
    /**
     * Passes the five arrays and the zoom through in the same order, so swapping parameters here
     * would mix up coordinates.
     */
    override fun invoke(
        centerLat: DoubleArray,
        centerLon: DoubleArray,
        visibleCenterLat: DoubleArray,
        visibleCenterLon: DoubleArray,
        visibleRadius: DoubleArray,
        zoom: Double
    ) = receiver.onCameraChanged(centerLat, centerLon, visibleCenterLat, visibleCenterLon, visibleRadius, zoom)
}
