package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.VehicleType

/**
 * img and speed may be null; hideSpeedLimit is held separately from a null speed.
 */
data class VehicleMarkerData(
    override val id: String,
    override val lat: Double,
    override val long: Double,
    override val selected: Boolean,
    val colorHex: Long,
    val img: String?,
    val type: VehicleType,
    val coins: Int,
    val crown: Boolean,
    val speed: Int?,
    val hideSpeedLimit: Boolean
) : MarkerData(
    id = id,
    lat = lat,
    long = long,
    selected = selected
)
