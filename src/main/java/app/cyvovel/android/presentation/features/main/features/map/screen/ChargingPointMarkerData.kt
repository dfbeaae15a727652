package app.cyvovel.android.presentation.features.main.features.map.screen

/**
 * Charging-point marker; available and fast extend the shared MarkerData fields.
 */
data class ChargingPointMarkerData(
    override val id: String,
    override val lat: Double,
    override val long: Double,
    override val selected: Boolean,
    val available: Boolean,
    val fast: Boolean
) : MarkerData(id, lat, long, selected)
