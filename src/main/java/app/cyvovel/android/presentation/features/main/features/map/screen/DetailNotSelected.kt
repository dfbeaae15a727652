/*
 * Emits the operands for an equality test, the feature's "selected" property and false, so
 * selected features fail the check.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object DetailNotSelected : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get("selected")
        builder.literal(false)
    }
}
