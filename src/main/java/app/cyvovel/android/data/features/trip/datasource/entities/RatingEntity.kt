package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * A trip's rating, sent and answered by POST ratings.
 */
data class RatingEntity(
    @SerializedName("amount") val amount: Int?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("trip_id") val tripId: String?,
)
