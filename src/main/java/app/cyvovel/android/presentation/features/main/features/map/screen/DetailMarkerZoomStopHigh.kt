/*
 * Last size stop: at zoom 20 the detail text size reaches 15.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerZoomStopHigh: Expression.ExpressionBuilder.() -> Unit = {
    literal(20.0)
    literal(15L)
}
