/*
 * Provides the same "overview" name for the presence check inside the overview-false case.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterOverviewKeyPresent: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        literal("overview")
    } }
