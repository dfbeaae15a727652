/*
 * Supplies zoom and ZoomLevel.microhubZoomLevel for a gte test, the exact complement of the lt
 * test in DefaultFilterZoomBelowMicrohub.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterZoomAtLeastMicrohub: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        zoom()
        literal(ZoomLevel.microhubZoomLevel)
    } }
