// Stand-in for the Mapbox Maps logo plugin settings.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView

class LogoPlugin {
    var enabled: Boolean = true
    var marginLeft: Float = 0f
    var marginTop: Float = 0f
    var marginRight: Float = 0f
    var marginBottom: Float = 0f
}

val MapView.logo: LogoPlugin get() = plugin("logo") { LogoPlugin() }
