/*
 * Same operands as DefaultFilterZoomAtLeastMicrohub but used under lt, so the two zoom ranges
 * split at the microhub level with no gap or overlap.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterZoomBelowMicrohub: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        zoom()
        literal(ZoomLevel.microhubZoomLevel)
    } }
