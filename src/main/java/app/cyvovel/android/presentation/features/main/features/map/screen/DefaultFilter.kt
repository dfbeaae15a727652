/*
 * Emits two operands for an enclosing filter: an any-of over the overview cases in
 * DefaultFilterAny, and zoom greater than 10.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilter: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        any(DefaultFilterAny)
        // The comparison is strict, so exactly zoom 10 does not satisfy it.
        gt(DefaultFilterZoomAboveTen)
    } }
