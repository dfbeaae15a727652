/*
 * Supplies the operands for DetailChargingPointFilter's gte clause, zoom first and the detail
 * level second, so the test reads zoom >= detail level; swapping them would invert it.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object DetailZoomAtLeastMarkerDetail : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.zoom()
        builder.literal(ZoomLevel.markerDetailZoomLevel)
    }
}
