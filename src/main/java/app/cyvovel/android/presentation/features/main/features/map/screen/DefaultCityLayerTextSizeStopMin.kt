/*
 * Adds the lower text-size stop: at zoom 5 and below, labels are 12 pixels.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultCityLayerTextSizeStopMin: (ExpressionBuilder) -> Unit = { builder: ExpressionBuilder ->
    builder.literal(5.0)
    builder.literal(12.0)
}
