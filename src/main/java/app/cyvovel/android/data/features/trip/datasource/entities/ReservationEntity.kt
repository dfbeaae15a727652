/*
 * Holds a reservation record mapped to and from JSON by Gson, with each key bound through
 * @SerializedName and every field nullable, so an absent key leaves its field null.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import app.cyvovel.android.data.common.entities.LocationEntity
import com.google.gson.annotations.SerializedName

/**
 * The key package_type_id binds to packageId, unlike the other fields, and phone_location is read
 * as a nested LocationEntity object rather than a flat value.
 */
data class ReservationEntity(
    @SerializedName("canceled") val canceled: Boolean? = null,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("expiration") val expiration: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("vehicle_id") val vehicleId: String? = null,
    @SerializedName("package_type_id") val packageId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("time_left") val timeLeft: Double? = null,
    @SerializedName("parking_review_id") val parkingReviewId: String? = null,
    @SerializedName("phone_location") val phoneLocation: LocationEntity? = null
)
