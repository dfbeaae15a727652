/*
 * Configures the symbol layer that draws detail markers. Each kept feature shows the icon named by
 * its detail-icon property, with its coin text 1.35 ems right and 0.125 ems down from the icon.
 * Text size grows with zoom, and symbols are ordered by their z-index property.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.expressions.dsl.generated.format
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolZOrder
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor

/**
 * all requires both conditions from DetailMarkerFilter to hold. The overlap flags let icons and
 * text draw even when they collide with other symbols.
 */
internal val DetailMarkerLayer: SymbolLayerDsl.() -> Unit = {
    filter(all(DetailMarkerFilter))

    iconAllowOverlap(true)
    iconPadding(0.5)
    iconAnchor(IconAnchor.CENTER)
    iconImage(get("detail-icon"))

    iconSize(defaultIconSizeInterpolator)

    textField(format(DetailMarkerTextFormat))
    textIgnorePlacement(true)
    textAllowOverlap(true)
    textOffset(listOf(1.35, 0.125))
    textAnchor(TextAnchor.CENTER)

    textSize(interpolate(DetailMarkerSizeInterpolation))

    symbolZOrder(SymbolZOrder.AUTO)
    symbolSortKey(get("z-index"))
}
