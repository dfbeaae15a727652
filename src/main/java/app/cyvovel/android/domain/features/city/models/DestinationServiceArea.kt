/*
 * Describes one nearby service area for a destination by zone id, distance and vehicle type. All
 * three are nullable and private, so instances are only compared, hashed and printed.
 */
package app.cyvovel.android.domain.features.city.models

import app.cyvovel.android.domain.features.vehicle.models.VehicleType

class DestinationServiceArea(
    private val zoneId: String?,
    private val distance: Int?,
    private val modality: VehicleType?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DestinationServiceArea) return false

        if (zoneId != other.zoneId) return false
        if (distance != other.distance) return false
        if (modality != other.modality) return false

        return true
    }

    override fun toString(): String {
        return "DestinationServiceArea(zoneId=$zoneId, distance=$distance, modality=$modality)"
    }

    /**
     * Nulls count as 0 and an Int hashes to its own value. For zoneId null, distance 5 and
     * modality null, the result goes 0, then 5, then 155.
     */
    override fun hashCode(): Int {
        var result = zoneId?.hashCode() ?: 0
        result = 31 * result + (distance?.hashCode() ?: 0)
        result = 31 * result + (modality?.hashCode() ?: 0)
        return result
    }
}
