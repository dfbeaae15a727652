/*
 * Supplies the operands for MarkerZoomFilter's lt clause, current zoom and then the detail level,
 * so default markers vanish once zoom reaches that level.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object MarkerZoomBelowDetail : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.zoom()
        builder.literal(ZoomLevel.markerDetailZoomLevel)
    }
}
