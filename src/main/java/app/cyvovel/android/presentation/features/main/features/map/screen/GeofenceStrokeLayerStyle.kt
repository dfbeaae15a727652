/*
 * Draws geofence outlines with the same defaultFilter as the fill layer, reading line opacity and
 * color from each feature's "line-opacity" and "line-color-hex" properties.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl

internal object GeofenceStrokeLayerStyle : (LineLayerDsl) -> Unit {
    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.filter(defaultFilter)
        lineLayer.lineOpacity(get("line-opacity"))
        lineLayer.lineColor(get("line-color-hex"))
    }
}
