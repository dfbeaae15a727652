/*
 * Keeps overview-true features only while zoom is strictly below ZoomLevel.microhubZoomLevel, so
 * they disappear once that zoom is reached.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterOverviewTrueAndZoomBelow: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        eq(DefaultFilterOverviewTrue)
        lt(DefaultFilterZoomBelowMicrohub)
    } }
