/*
 * Lower size stop: at ZoomLevel.cityMapZoomLevel icons have size 3, which also applies below that
 * zoom; that level must stay under 20.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IconSizeMinStop : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(ZoomLevel.cityMapZoomLevel)
        builder.literal(3L)
    }
}
