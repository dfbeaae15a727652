/*
 * Configures the city-marker symbol layer: a centred icon with a label hung below it, both allowed
 * to overlap other symbols. Filtering, icon size, label text and label size each come from
 * separate builder lambdas, so this block only wires them into the layer.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.common.ext.toHexColor
import app.cyvovel.common.ui.blackPrimary
import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.expressions.dsl.generated.format
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.expressions.dsl.generated.literal
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolZOrder
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor

/**
 * Passed as the block of a symbol layer builder, so the settings below apply to whichever layer
 * receives it.
 */
internal val DefaultCityLayerStyle: (SymbolLayerDsl) -> Unit =
    { symbolLayer: SymbolLayerDsl -> symbolLayer.run {
        filter(all(DefaultCityLayerFilter))
        iconAllowOverlap(true)
        iconAnchor(IconAnchor.CENTER)
        iconImage(literal("DEFAULT_CITY_ICON_ID"))
        iconSize(interpolate(DefaultCityLayerIconSize))
        textField(format(DefaultCityLayerTextField))
        textIgnorePlacement(true)
        textAllowOverlap(true)
        // Offsets are in ems, with positive y pointing down: with the bottom anchor, the label's
        // bottom edge sits 2.25 ems below the point and 0.05 ems to the left.
        textOffset(listOf(-0.05, 2.25))
        textAnchor(TextAnchor.BOTTOM)
        textSize(interpolate(DefaultCityLayerTextSize))
        // The black halo around the white text from DefaultCityLayerTextFieldStyle keeps labels
        // readable over any map colour.
        textHaloColor(blackPrimary.toHexColor())
        textHaloWidth(12.0)
        textLetterSpacing(0.05)
        symbolZOrder(SymbolZOrder.AUTO)
        // Each feature's "z-index" property becomes its sort key, and with z-order AUTO, lower
        // keys are placed first.
        symbolSortKey(get("z-index"))
    } }
