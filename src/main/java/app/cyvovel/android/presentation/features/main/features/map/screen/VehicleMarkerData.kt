package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.VehicleType

/**
 * image and maxSpeed may be null; isSpeedLimitHidden is held separately from a null speed.
 */
data class VehicleMarkerData(
    override val id: String,
    val lat: Double,
    val longitude: Double,
    val isSelected: Boolean,
    val colorHex: Long,
    val image: String?,
    val vehicleType: VehicleType,
    val coins: Int,
    val isCrown: Boolean,
    val maxSpeed: Int?,
    val isSpeedLimitHidden: Boolean
) : MarkerData(
    id = id,
    lat = lat,
    lng = longitude,
    selected = isSelected
)
