/*
 * Configures the detail charging point symbol layer, which takes over from the default marker
 * layer once zoom reaches the detail level. At exactly that level, MarkerZoomFilter's strict
 * less-than fails while this layer's at-or-above check passes, so the two layers never show
 * together.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolZOrder

internal object DetailChargingPointSymbolStyle : (SymbolLayerDsl) -> Unit {
    override fun invoke(symbolLayer: SymbolLayerDsl) {
        symbolLayer.filter(all(DetailChargingPointFilter))
        symbolLayer.iconAllowOverlap(true)
        // Adds collision padding, in pixels, around each icon.
        symbolLayer.iconPadding(0.5)
        symbolLayer.iconAnchor(IconAnchor.CENTER)
        symbolLayer.iconImage(get("detail-icon"))
        symbolLayer.iconSize(defaultIconSizeInterpolator)
        symbolLayer.symbolZOrder(SymbolZOrder.AUTO)
        symbolLayer.symbolSortKey(get("z-index"))
    }
}
