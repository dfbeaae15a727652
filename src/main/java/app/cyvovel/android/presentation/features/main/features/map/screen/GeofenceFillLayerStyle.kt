/*
 * Styles geofence polygons from per-feature data: opacity and color are read from each feature's
 * "fill-opacity" and "fill-color-hex" properties, after the shared defaultFilter decides which
 * features render.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.layers.generated.FillLayerDsl

internal object GeofenceFillLayerStyle : (FillLayerDsl) -> Unit {
    override fun invoke(fillLayer: FillLayerDsl) {
        fillLayer.filter(defaultFilter)
        fillLayer.fillOpacity(get("fill-opacity"))
        fillLayer.fillColor(get("fill-color-hex"))
    }
}
