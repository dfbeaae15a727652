/*
 * Gson maps a paged referral list here, with the result array becoming referrals and pagination
 * kept private.
 */
package app.cyvovel.android.data.features.wallet.referral

import app.cyvovel.android.data.features.wallet.entries.Pagination
import com.google.gson.annotations.SerializedName

data class ReferralsResponse(
    @SerializedName("pagination") private val pagination: Pagination,
    @SerializedName("result") val referrals: List<ReferralInfo>,
)
