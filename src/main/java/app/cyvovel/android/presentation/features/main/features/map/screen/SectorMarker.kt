package app.cyvovel.android.presentation.features.main.features.map.screen

/**
 * Only selected is forwarded to MarkerData; isHighlighted and isAvailable stay on this type alone.
 */
data class SectorMarker(
    override val id: String,
    val lat: Double,
    val longitude: Double,
    val selected: Boolean,
    val colorHex: Long,
    val isHighlighted: Boolean,
    val isAvailable: Boolean
) : MarkerData(
    id = id, lat = lat, lng = longitude, selected = selected
)
