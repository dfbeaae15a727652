/*
 * Makes label size follow zoom, from 12 at zoom 5 up to 24 at ZoomLevel.cityMapZoomLevel, and
 * clamped outside that range.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.InterpolatorBuilder

internal val DefaultCityLayerTextSize: (InterpolatorBuilder) -> Unit =
    { interpolatorBuilder: InterpolatorBuilder -> interpolatorBuilder.run {
        exponential(DefaultCityLayerTextSizeBase)
        zoom()
        stop(DefaultCityLayerTextSizeStopMin)
        // Stops must have ascending inputs, so cityMapZoomLevel has to stay above 5.
        stop(DefaultCityLayerTextSizeStopMax)
    } }
