/*
 * Lists vehicle types with the subtypes each allows, and maps names back to types.
 */
package app.cyvovel.android.domain.features.vehicle.models

import kotlinx.serialization.Serializable

@Serializable
enum class VehicleType(val allowedSubTypes: List<VehicleSubType> = emptyList()) {
    CAR,
    MOPED(listOf(VehicleSubType.SPEED_25, VehicleSubType.SPEED_45)),
    KICKSCOOTER,
    GENERAL;

    companion object {
        /**
         * Matches names ignoring case, so "moped" gives MOPED, while null or an unknown name gives
         * GENERAL.
         */
        fun findByName(type: String?): VehicleType = VehicleType.entries.find { it.name.equals(type, ignoreCase = true) } ?: GENERAL
    }
}
