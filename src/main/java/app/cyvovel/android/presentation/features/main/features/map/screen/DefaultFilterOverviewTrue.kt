/*
 * Supplies the operands, the "overview" value and true, for the equality test in the
 * below-microhub case.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterOverviewTrue: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        get("overview")
        literal(true)
    } }
