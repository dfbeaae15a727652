/*
 * Supplies base 1.0, which makes the exponential curve grow at a constant rate, so midway between
 * the stops the size is 18.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultCityLayerTextSizeBase: (ExpressionBuilder) -> Unit = { builder: ExpressionBuilder ->
    builder.literal(1.0) }
