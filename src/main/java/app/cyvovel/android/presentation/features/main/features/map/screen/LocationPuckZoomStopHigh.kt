/*
 * Upper stop: the interpolated value reaches 1 at zoom 20 and stays there at higher zoom.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val LocationPuckZoomStopHigh: Expression.ExpressionBuilder.() -> Unit = {
    literal(20.0)
    literal(1L)
}
