package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

// Shows the coin count when it is positive, otherwise an empty text.
internal val DetailMarkerCoinsCase: Expression.ExpressionBuilder.() -> Unit = {
    gt(DetailMarkerCoinsPositive)
    get("coins")
    literal("")
}
