/*
 * Describes a trip's vehicle review as a positive flag, with the coin_limit_reached key read into
 * a string named limit.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Because positive has no default, no no-argument constructor exists, so the null defaults apply
 * only to Kotlin callers and not to Gson.
 */
data class VehicleReviewEntity(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("vehicle_id")
    val vehicleId: String? = null,
    @SerializedName("trip_id")
    val tripId: String? = null,
    @SerializedName("positive")
    val positive: Boolean?,
    @SerializedName("coin_limit_reached")
    val limit: String? = null,
)
