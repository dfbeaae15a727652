/*
 * Holds a discount's amount, type, use limits, city ids and modality types.
 */
package app.cyvovel.android.domain.features.promo.models

data class CampaignDiscountSettings(
    val id: String?,
    val amount: Int?,
    val type: CampaignDiscountType?,
    val applicability: CampaignDiscountAplicability?,
    val cityIds: List<String>?,
    val modalityTypes: List<String>?
)
