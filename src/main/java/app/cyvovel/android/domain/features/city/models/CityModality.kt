/*
 * Pairs a service-area id with a vehicle type as a value. Both properties are private, so outside
 * code can only compare, hash or print instances. hashCode is 31 times the id's hash plus the
 * vehicle type's hash, with no null handling because neither can be null.
 */
package app.cyvovel.android.domain.features.city.models

import app.cyvovel.android.domain.features.vehicle.models.VehicleType

class CityModality(
    private var serviceAreaId: String,
    private var vehicleType: VehicleType
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CityModality) return false

        if (serviceAreaId != other.serviceAreaId) return false
        if (vehicleType != other.vehicleType) return false

        return true
    }

    override fun toString(): String {
        return "CityModality(serviceAreaId=$serviceAreaId, vehicleType=$vehicleType)"
    }

    override fun hashCode(): Int {
        var result = serviceAreaId.hashCode()
        result = 31 * result + vehicleType.hashCode()
        return result
    }
}
