/*
 * Wraps a Mapbox Feature callback in a one-argument function that forwards each feature unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.geojson.Feature

internal class MapboxUiLambda8_1(
    internal val onFeature: (Feature) -> Unit
) : Function1<Feature, Unit> {

    override fun invoke(feature: Feature) {
        onFeature.invoke(feature)
    }
}
