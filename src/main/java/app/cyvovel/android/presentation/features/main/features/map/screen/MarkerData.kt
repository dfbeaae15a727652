/*
 * Abstract marker base; id is open to overriding, while coordinates and selection stay private.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

abstract class MarkerData(
    open val id: String,
    private val lat: Double,
    private val lng: Double,
    private val selected: Boolean
)
