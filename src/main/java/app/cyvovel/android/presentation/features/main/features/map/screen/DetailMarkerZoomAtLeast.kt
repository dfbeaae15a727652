/*
 * Emits only the two operands, current zoom and then ZoomLevel.markerDetailZoomLevel, and leaves
 * the comparison to whichever operator builder invokes it.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object DetailMarkerZoomAtLeast : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.zoom()
        builder.literal(ZoomLevel.markerDetailZoomLevel)
    }
}
