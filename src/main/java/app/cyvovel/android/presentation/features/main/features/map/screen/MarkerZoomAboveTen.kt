/*
 * Supplies the operands current zoom and 10.0 for MarkerZoomFilter's gt clause, so markers need a
 * zoom strictly above 10.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object MarkerZoomAboveTen : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.zoom()
        builder.literal(10.0)
    }
}
