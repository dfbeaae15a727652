/*
 * Holds a user's parking review counts and parking score; each field is nullable and stays null
 * when its JSON key is missing.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Because every parameter has a default, both Gson and kotlinx serialization accept payloads that
 * omit any of the three fields.
 */
@Serializable
data class UserMetaEntity(
    @SerializedName("negative_parking_reviews")
    val negativeParkingReviews: Int? = null,
    @SerializedName("parking_score")
    val parkingScore: Int? = null,
    @SerializedName("positive_parking_reviews")
    val positiveParkingReviews: Int? = null
)
