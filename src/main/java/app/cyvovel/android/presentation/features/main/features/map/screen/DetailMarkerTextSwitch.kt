/*
 * Makes a case expression from DetailMarkerCoinsCase: coins 3 yields 3, and coins 0 yields empty
 * text.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerTextSwitch: Expression.ExpressionBuilder.() -> Unit = {
    switchCase(DetailMarkerCoinsCase)
}
