package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

// Shows detail markers only from the detail zoom level on and only while not selected.
internal val DetailMarkerFilter: Expression.ExpressionBuilder.() -> Unit = {
    gte {
        // Both checks must hold, because the layer wraps them in all.
        zoom()
        literal(ZoomLevel.markerDetailZoomLevel)
    }
    eq(DetailMarkerSelectedFalse)
}
