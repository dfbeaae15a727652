/*
 * Lists the speed subtypes, which MOPED in VehicleType allows.
 */
package app.cyvovel.android.domain.features.vehicle.models

import kotlinx.serialization.Serializable

@Serializable
enum class VehicleSubType {
    SPEED_25, SPEED_45
}
