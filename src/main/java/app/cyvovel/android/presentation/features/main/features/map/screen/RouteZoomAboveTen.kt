/*
 * Supplies the operands current zoom and 10.0 for RouteZoomFilter's gt clause; this order makes
 * the test read zoom > 10.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object RouteZoomAboveTen : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.zoom()
        builder.literal(10.0)
    }
}
