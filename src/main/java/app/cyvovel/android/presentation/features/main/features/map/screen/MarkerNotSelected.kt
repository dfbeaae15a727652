/*
 * Emits the same operand pair as DetailNotSelected for MarkerZoomFilter's eq clause, so selected
 * features drop out of the default marker layer.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object MarkerNotSelected : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get("selected")
        builder.literal(false)
    }
}
