/*
 * Supplies the two operands of an equality test, the feature's "overview" value and false, for the
 * at-or-above-microhub case.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterOverviewFalse: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        get("overview")
        literal(false)
    } }
