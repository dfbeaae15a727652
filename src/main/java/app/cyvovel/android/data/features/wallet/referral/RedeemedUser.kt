/*
 * Gives the id and first name of the user nested as redeemedBy in a referral.
 */
package app.cyvovel.android.data.features.wallet.referral

import com.google.gson.annotations.SerializedName

data class RedeemedUser(
    @SerializedName("id")
    val id: String,
    @SerializedName("first_name")
    val firstName: String
)
