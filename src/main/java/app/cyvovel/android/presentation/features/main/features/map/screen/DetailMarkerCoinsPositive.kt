/*
 * Supplies the coins property and 0 as the operands of the positive-count comparison.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerCoinsPositive: Expression.ExpressionBuilder.() -> Unit = {
    get("coins")
    literal(0L)
}
