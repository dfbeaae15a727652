/*
 * Gives the exponential base 0.75; below 1, size changes fastest near the lower stop.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerExponentBase: Expression.ExpressionBuilder.() -> Unit = {
    literal(0.75)
}
