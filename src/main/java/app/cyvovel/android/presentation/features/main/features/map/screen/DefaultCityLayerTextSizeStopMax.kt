/*
 * Adds the upper text-size stop: from ZoomLevel.cityMapZoomLevel onward, labels stay 24 pixels.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultCityLayerTextSizeStopMax: (ExpressionBuilder) -> Unit = { builder: ExpressionBuilder ->
    builder.literal(ZoomLevel.cityMapZoomLevel)
    builder.literal(24.0)
}
