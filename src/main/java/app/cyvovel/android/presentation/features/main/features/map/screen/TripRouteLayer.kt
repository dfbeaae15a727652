/*
 * Styles the line layer as a 2-pixel-wide line in blackPrimary, with the color converted to a hex
 * string.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.common.ext.toHexColor
import app.cyvovel.common.ui.blackPrimary
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl

internal val TripRouteLayer: LineLayerDsl.() -> Unit = {
    lineWidth(2.0)
    lineColor(blackPrimary.toHexColor())
}
