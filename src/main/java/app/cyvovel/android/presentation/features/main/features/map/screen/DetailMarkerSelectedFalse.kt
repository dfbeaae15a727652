/*
 * Supplies the operands for the filter's equality test. A feature that has no selected property
 * compares unequal and is hidden.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerSelectedFalse: Expression.ExpressionBuilder.() -> Unit = {
    get("selected")
    literal(false)
}
