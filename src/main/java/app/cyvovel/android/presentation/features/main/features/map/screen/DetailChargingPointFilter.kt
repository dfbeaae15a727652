/*
 * Supplies the two clauses that all() combines for detail icons: zoom at or above
 * ZoomLevel.markerDetailZoomLevel, and the feature's "selected" property equal to false.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object DetailChargingPointFilter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.gte(DetailZoomAtLeastMarkerDetail)
        builder.eq(DetailNotSelected)
    }
}
