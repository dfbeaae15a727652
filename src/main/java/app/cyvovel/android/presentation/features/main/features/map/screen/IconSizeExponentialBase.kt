/*
 * Supplies the base 0.6 for IconSizeInterpolator's exponential curve; a base below 1 puts most of
 * the size change near the lower stop.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IconSizeExponentialBase : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(0.6)
    }
}
