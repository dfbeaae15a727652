package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.geojson.Feature

/** Map-screen callback that forwards feature interactions into `MapViewModel.onFeatureClicked`. */
class MapFeatureInteraction(private val receiver: MapViewModel) : (Feature) -> Unit {
    /**
     * Each feature is forwarded as received, with no filtering here.
     */
    override fun invoke(p1: Feature) = receiver.onFeatureClicked(p1)
}
