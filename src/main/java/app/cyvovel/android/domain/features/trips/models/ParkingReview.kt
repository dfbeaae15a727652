/*
 * Holds a yes-or-no parking review linked to a trip and a vehicle; every field defaults to null.
 */
package app.cyvovel.android.domain.features.trips.models

data class ParkingReview(
    val createdAt: String? = null,
    val id: String? = null,
    val positive: Boolean? = null,
    val trip: Trip? = null,
    val vehicleId: String? = null,
)
