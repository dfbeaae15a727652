/*
 * Parking review holder; id and positive are private, so only limit is readable outside.
 */
package app.cyvovel.android.domain.features.vehicle.models

data class ParkingReview(
    private var id: String? = null,
    private var positive: Boolean? = null,
    var limit: String? = null
)
