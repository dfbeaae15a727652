/*
 * Uses a single strict comparison, so routes hide at zoom 10 and below and appear at any zoom
 * above it, for example 10.5.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object RouteZoomFilter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.gt(RouteZoomAboveTen)
    }
}
