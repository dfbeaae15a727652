/*
 * Provides the literal property name "overview" as the argument to has, for the check that is
 * negated.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterOverviewKey: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        literal("overview")
    } }
