package app.cyvovel.android.presentation.features.main.features.map.screen

/**
 * Charging-point marker; isAvailable and isFast extend the shared MarkerData fields.
 */
data class ChargingPointMarkerData(
    override val id: String,
    val latitude: Double,
    val longitude: Double,
    val isSelected: Boolean,
    val isAvailable: Boolean,
    val isFast: Boolean
) : MarkerData(id, latitude, longitude, isSelected)
