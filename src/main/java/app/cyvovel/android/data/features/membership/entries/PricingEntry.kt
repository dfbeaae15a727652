/*
 * Gson model of the membership prices for monthly, yearly and bi-yearly plans, held as integers.
 */
package app.cyvovel.android.data.features.membership.entries

import com.google.gson.annotations.SerializedName

data class PricingEntry(
    @SerializedName("monthly") val monthly: Int,
    @SerializedName("yearly") val yearly: Int,
    @SerializedName("bi_yearly") val biYearly: Int,
)
