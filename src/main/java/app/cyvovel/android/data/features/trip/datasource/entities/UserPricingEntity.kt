/*
 * Describes a user's pricing plan as read through Gson, holding fees and referral rewards as
 * nullable integers and dates as unparsed strings.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so Kotlin callers must pass all ten, yet Gson leaves any property
 * null whose key is missing.
 */
data class UserPricingEntity(
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("driving_fee")
    val drivingFee: Int?,
    @SerializedName("end_date")
    val endDate: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("pausing_fee")
    val pausingFee: Int?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("starting_fee")
    val startingFee: Int?,
    @SerializedName("referral_invitee_reward")
    val referralInviteeReward: Int?,
    @SerializedName("referral_inviter_reward")
    val referralInviterReward: Int?
)
