/*
 * Configures the ordinary marker symbol layer: icons come from each feature's "default-icon"
 * property, are centered and scaled by the shared size interpolator, and show only where
 * MarkerZoomFilter passes.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor

internal object DefaultMarkerLayerStyle : (SymbolLayerDsl) -> Unit {
    override fun invoke(symbolLayer: SymbolLayerDsl) {
        symbolLayer.filter(all(MarkerZoomFilter))
        symbolLayer.iconAllowOverlap(true)
        symbolLayer.iconAnchor(IconAnchor.CENTER)
        symbolLayer.iconImage(get("default-icon"))
        symbolLayer.iconSize(defaultIconSizeInterpolator)
        // Lower "z-index" values are placed and drawn first, so features with higher values land
        // on top.
        symbolLayer.symbolSortKey(get("z-index"))
    }
}
