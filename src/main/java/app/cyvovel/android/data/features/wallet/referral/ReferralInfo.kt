/*
 * One referral read from JSON: who invited, who redeemed and what reward each side earned.
 */
package app.cyvovel.android.data.features.wallet.referral

import com.google.gson.annotations.SerializedName

/**
 * The redeemer appears twice, as the nested redeemedBy object and as the flat redeemedById, while
 * all timestamps stay raw strings.
 */
data class ReferralInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("completed_at")
    val completedAt: String,
    @SerializedName("inviter_id")
    val inviterId: String,
    @SerializedName("inviter_reward")
    val inviterReward: Int,
    @SerializedName("redeemed_at")
    val redeemedAt: String,
    @SerializedName("redeemed_by")
    val redeemedBy: RedeemedUser,
    @SerializedName("redeemed_by_id")
    val redeemedById: String,
    @SerializedName("redeemer_reward")
    val redeemerReward: Int
)
