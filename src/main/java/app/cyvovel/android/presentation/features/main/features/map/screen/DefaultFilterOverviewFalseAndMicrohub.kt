package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

/**
 * Requires that "overview" is present, that it equals false, and that zoom is at least
 * ZoomLevel.microhubZoomLevel; all three must hold.
 */
internal val DefaultFilterOverviewFalseAndMicrohub: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        // The explicit presence check keeps features without the property in the not-has case
        // alone.
        has(DefaultFilterOverviewKeyPresent)
        eq(DefaultFilterOverviewFalse)
        gte(DefaultFilterZoomAtLeastMicrohub)
    } }
