/*
 * Upper size stop: at zoom 20 the interpolated icon size reaches 9, and zooms beyond that are
 * clamped to 9.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IconSizeMaxStop : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(20.0)
        builder.literal(9L)
    }
}
