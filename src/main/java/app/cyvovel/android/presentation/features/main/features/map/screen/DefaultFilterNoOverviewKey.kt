/*
 * Tests whether the feature carries an "overview" property, so that the negation around it selects
 * features without one.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterNoOverviewKey: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        has(DefaultFilterOverviewKey)
    } }
