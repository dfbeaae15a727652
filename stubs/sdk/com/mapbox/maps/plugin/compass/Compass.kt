// Stand-in for the Mapbox Maps compass plugin settings.
package com.mapbox.maps.plugin.compass

import android.graphics.drawable.Drawable
import com.mapbox.maps.MapView

/**
 * Lacks the Mapbox plugin's position and opacity settings.
 */
class CompassPlugin {
    var enabled: Boolean = true
    var image: Drawable? = null
    var marginLeft: Float = 0f
    var marginTop: Float = 0f
    var marginRight: Float = 0f
    var marginBottom: Float = 0f
}

val MapView.compass: CompassPlugin get() = plugin("compass") { CompassPlugin() }
