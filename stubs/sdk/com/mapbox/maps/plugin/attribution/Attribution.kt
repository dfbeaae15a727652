// Stand-in for the Mapbox Maps attribution plugin settings.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView

class AttributionPlugin {
    var enabled: Boolean = true
    var marginLeft: Float = 0f
    var marginTop: Float = 0f
    var marginRight: Float = 0f
    var marginBottom: Float = 0f
}

val MapView.attribution: AttributionPlugin get() = plugin("attribution") { AttributionPlugin() }
