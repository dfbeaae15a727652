/*
 * Styles the trip route line with fixed values rather than per-feature properties: 75% opacity,
 * width 2 and a theme blue, shown only where RouteZoomFilter lets all() pass.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.common.ext.toHexColor
import app.cyvovel.common.ui.blueLightAlt

import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl

internal object TripRouteLineStyle : (LineLayerDsl) -> Unit {
    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.filter(all(RouteZoomFilter))
        lineLayer.lineOpacity(0.75)
        lineLayer.lineWidth(2.0)
        // The theme color goes through toHexColor before it reaches lineColor.
        lineLayer.lineColor(blueLightAlt.toHexColor())
    }
}
