/*
 * Holds one pricing record read from JSON by Gson: an active flag, a start and end date as
 * strings, and integer fees and referral rewards.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName as JsonName

/**
 * No property has a default, so building this in code needs every argument; all are nullable, so
 * absent JSON keys still come back null.
 */
data class PricingEntity(
    @field:JsonName(value = "active")
    val active: Boolean?,
    @field:JsonName(value = "driving_fee")
    val drivingFee: Int?,
    @field:JsonName(value = "end_date")
    val endDate: String?,
    @field:JsonName(value = "id")
    val id: String?,
    @field:JsonName(value = "name")
    val name: String?,
    @field:JsonName(value = "pausing_fee")
    val pausingFee: Int?,
    @field:JsonName(value = "start_date")
    val startDate: String?,
    @field:JsonName(value = "starting_fee")
    val startingFee: Int?,
    @field:JsonName(value = "referral_invitee_reward")
    val referralInviteeReward: Int?,
    @field:JsonName(value = "referral_inviter_reward")
    val referralInviterReward: Int?
)
