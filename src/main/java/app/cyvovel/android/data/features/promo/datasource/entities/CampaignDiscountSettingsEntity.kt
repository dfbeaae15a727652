/*
 * Gson model of a discount's terms: amount, type, usage limits, and the city and modality lists.
 * Kotlin callers must pass applicability and modalityTypes.
 */
package app.cyvovel.android.data.features.promo.datasource.entities

import com.google.gson.annotations.SerializedName

data class CampaignDiscountSettingsEntity (
    @SerializedName("id") val id: String? = null,
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("applicability") val applicability: CampaignDiscountAplicabilityEntity?,
    @SerializedName("city_ids") val cityIds: List<String>? = null,
    @SerializedName("modality_types") val modalityTypes: List<String>?
)
