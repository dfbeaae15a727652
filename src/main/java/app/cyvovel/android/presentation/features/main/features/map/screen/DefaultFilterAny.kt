/*
 * A feature passes if any of three cases holds: overview is true below the microhub zoom, the
 * overview property is absent, or overview is false at or above that zoom.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterAny: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        all(DefaultFilterOverviewTrueAndZoomBelow)
        // Features without the property pass at every zoom.
        not(DefaultFilterNoOverviewKey)
        all(DefaultFilterOverviewFalseAndMicrohub)
    } }
