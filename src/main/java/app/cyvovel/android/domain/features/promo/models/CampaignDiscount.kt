/*
 * Describes one discount that the promo repository returns; every field except valid may be null.
 */
package app.cyvovel.android.domain.features.promo.models

import java.util.Date

data class CampaignDiscount(
    val id: String?,
    val uses: Int?,
    val validTo: Date?,
    val createdAt: Date?,
    val source: CampaignDiscountSourceType?,
    val fulfilled: Boolean?,
    val campaignSettings: CampaignDiscountSettings?,
    val valid: Boolean,
    val code: String?
) : Promotional
