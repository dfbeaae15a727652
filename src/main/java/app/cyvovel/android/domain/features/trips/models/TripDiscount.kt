/*
 * Holds one discount on a trip, and every field may be null.
 */
package app.cyvovel.android.domain.features.trips.models

data class TripDiscount(
    val amount: Int?,
    val id: String?,
    val label: String?,
)
