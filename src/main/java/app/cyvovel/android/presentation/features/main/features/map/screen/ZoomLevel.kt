/*
 * Exposes three map zoom levels that are read from Firebase Remote Config.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * The values are read once, when this object is first accessed, so later Remote Config activations
 * do not change them.
 */
object ZoomLevel {
    val microhubZoomLevel: Double = Firebase.remoteConfig.getDouble("microhubZoomLevel")

    val cityMapZoomLevel: Double = Firebase.remoteConfig.getDouble("cityMapZoomLevel")

    val markerDetailZoomLevel: Double = Firebase.remoteConfig.getDouble("markerDetailZoomLevel")
}
