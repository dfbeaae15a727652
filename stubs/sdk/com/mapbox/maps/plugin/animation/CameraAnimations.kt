// Stand-in for the Mapbox Maps camera animation plugin: it moves the camera at once, as no frames are drawn.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

class MapAnimationOptions private constructor(val duration: Long?) {
    class Builder {
        private var duration: Long? = null
        fun duration(duration: Long) = apply { this.duration = duration }
        fun build() = MapAnimationOptions(duration)
    }
}

fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    setCamera(cameraOptions)
}

fun MapboxMap.flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    setCamera(cameraOptions)
}

object CameraAnimationsUtils {
    @JvmStatic
    @JvmOverloads
    fun easeTo(mapboxMap: MapboxMap, cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
        mapboxMap.easeTo(cameraOptions, animationOptions)
    }
}
