package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * A parking review as a trip lists it; the reviewed trip may come along.
 */
data class ParkingReviewEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("positive") val positive: Boolean? = null,
    @SerializedName("trip") val trip: TripEntity? = null,
    @SerializedName("vehicle_id") val vehicleId: String? = null,
)
