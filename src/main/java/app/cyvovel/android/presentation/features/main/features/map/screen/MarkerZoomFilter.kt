/*
 * Gives all() three clauses that must all hold: zoom above 10, zoom below the detail level, and
 * not selected; an unselected feature at zoom 12 passes all three, while at zoom 10.0 the first
 * clause fails.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object MarkerZoomFilter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.gt(MarkerZoomAboveTen)
        builder.lt(MarkerZoomBelowDetail)
        builder.eq(MarkerNotSelected)
    }
}
