/*
 * Serializable value for one map marker annotation, with an optional id and prefix, a label,
 * coins, a vehicle type, and ommitIcon defaulting to false.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import kotlinx.serialization.Serializable

@Serializable
data class MarkerAnnotationViewData(
    val id: String?,
    val prefix: String?,
    val label: String,
    val coins: Int,
    val ommitIcon: Boolean = false,
    val vehicleType: VehicleType,
)
