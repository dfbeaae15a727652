// Stand-in for the Mapbox Maps location component plugin settings.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck

/**
 * Holds only three of the Mapbox SDK's location component settings.
 */
class LocationComponentSettings {
    var enabled: Boolean = false
    var pulsingEnabled: Boolean = false
    var locationPuck: LocationPuck? = null
}

class LocationComponentPlugin {
    val settings = LocationComponentSettings()
    var enabled: Boolean
        get() = settings.enabled
        set(value) { settings.enabled = value }

    fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        settings.block()
    }
}

val MapView.location: LocationComponentPlugin get() = plugin("location") { LocationComponentPlugin() }
