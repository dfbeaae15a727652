/*
 * Supplies zoom and 10.0 as the operands of DefaultFilter's greater-than test.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal val DefaultFilterZoomAboveTen: (ExpressionBuilder) -> Unit =
    { builder: ExpressionBuilder -> builder.run {
        zoom()
        literal(10.0)
    } }
