/*
 * Gson model of one campaign discount returned by PromoApi, holding its nested settings and code.
 * Dates stay raw strings, and every field is nullable, so missing keys become null.
 */
package app.cyvovel.android.data.features.promo.datasource.entities

import com.google.gson.annotations.SerializedName

data class CampaignDiscountEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("uses") val uses: Int? = null,
    @SerializedName("valid_to") val validTo: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("source_type") val sourceType: String? = null,
    @SerializedName("fulfilled") val fulfilled: Boolean?=null,
    @SerializedName("settings") val campaignSettings: CampaignDiscountSettingsEntity? = null,
    @SerializedName("code") val campaignCode: CampaignDiscountCodeEntity? = null
)
