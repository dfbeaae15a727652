package app.cyvovel.android.presentation.features.main.features.map.screen

/**
 * Only selected is forwarded to MarkerData; isSelected and available stay on this type alone.
 */
data class SectorMarker(
    override val id: String,
    override val lat: Double,
    override val long: Double,
    override val selected: Boolean,
    val colorHex: Long,
    val isSelected: Boolean,
    val available: Boolean
) : MarkerData(
    id = id, lat = lat, long = long, selected = selected
)
