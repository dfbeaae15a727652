/*
 * First size stop: the text size is 10 at the detail zoom, where markers first appear.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerZoomStopLow: Expression.ExpressionBuilder.() -> Unit = {
    literal(ZoomLevel.markerDetailZoomLevel)
    literal(10L)
}
