/*
 * Gson model of a discount's usage limits per day and in total; absent keys stay null.
 */
package app.cyvovel.android.data.features.promo.datasource.entities

import com.google.gson.annotations.SerializedName

data class CampaignDiscountAplicabilityEntity(
    @SerializedName("max_uses_per_day") val maxUsesPerDay: Int? = null,
    @SerializedName("max_uses_total") val maxUsesTotal: Int? = null
)
