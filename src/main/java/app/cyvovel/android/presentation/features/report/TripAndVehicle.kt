/*
 * Holds trip and vehicle details as constructor properties; pastTrip and customSubject stay
 * private to the class.
 */
package app.cyvovel.android.presentation.features.report

import app.cyvovel.android.domain.features.vehicle.models.VehicleType

class TripAndVehicle(
    private val pastTrip: Boolean,
    private val customSubject: String?,
    userId: String?,
    val vehicleId: String?,
    val vehicleType: VehicleType?,
    val licensePlate: String?,
    val city: String?,
    val tripId: String?,
    val tripStart: String?,
    val tripEnd: String?
) {
    /**
     * Readable from outside, but only reassignable within this class.
     */
    var userId: String? = userId
        private set
}
