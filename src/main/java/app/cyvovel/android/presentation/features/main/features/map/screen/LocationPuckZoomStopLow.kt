/*
 * Lower stop: 0.75 at zoom 0, the smallest value the interpolation returns.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val LocationPuckZoomStopLow: Expression.ExpressionBuilder.() -> Unit = {
    literal(0.0)
    literal(0.75)
}
