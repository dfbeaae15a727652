/*
 * Describes a vehicle reservation and its state; every field is nullable except hasParkingReview,
 * which has no default and must always be supplied.
 */
package app.cyvovel.android.domain.features.trips.models

data class Reservation(
    var userId: String?,
    val canceled: Boolean?,
    val reservationId: String?,
    val vehicleId: String?,
    val remainingSeconds: Long?,
    val status: ReservationStatus?,
    val hasParkingReview: Boolean
)
