/*
 * Holds a review's nullable id, positive flag and limit text, all mutable.
 */
package app.cyvovel.android.domain.features.vehicle.models

data class VehicleReview(
    var id: String?,
    var positive: Boolean?,
    var limit: String?
)
