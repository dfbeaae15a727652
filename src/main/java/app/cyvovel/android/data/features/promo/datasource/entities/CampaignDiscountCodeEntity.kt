/*
 * Gson model of a discount code, with code read from the JSON key "gist". Kotlin callers must pass
 * claims and maxClaims.
 */
package app.cyvovel.android.data.features.promo.datasource.entities

import com.google.gson.annotations.SerializedName

data class CampaignDiscountCodeEntity (
    @SerializedName("id") val id: String? = null,
    @SerializedName("gist") val code: String? = null,
    @SerializedName("claims") val claims: Int?,
    @SerializedName("max_claims") val maxClaims: Int?
)
