package app.cyvovel.android.presentation.features.main.features.map.destination

import com.mapbox.geojson.Point

/**
 * One address suggestion of the destination search: mainText is the place's name, address its
 * formatted address and point its position.
 */
data class AutocompleteResult(
    val placeId: String,
    val address: String,
    val mainText: String,
    val point: Point,
)
