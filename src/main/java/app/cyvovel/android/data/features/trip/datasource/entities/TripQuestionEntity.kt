package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * The question asked after a trip and the user's answer (feedback).
 */
data class TripQuestionEntity(
    @SerializedName("answer_id") val answerId: String? = null,
    @SerializedName("trip_id") val tripId: String? = null,
    @SerializedName("positive") val positive: Boolean? = null,
    @SerializedName("inquiry") val inquiry: TripQuestionInquiryEntity? = null,
)
