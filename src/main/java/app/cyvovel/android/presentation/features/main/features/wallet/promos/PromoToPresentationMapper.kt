package app.cyvovel.android.presentation.features.main.features.wallet.promos

import android.content.Context

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper

/**
 * Mapper for converting a CampaignDiscount to PromoPresentation for UI display.
 * Delegates the main conversion to CampaignDiscountMapper, but adds wallet-specific extra fields and formatting.
 */
class PromoToPresentationMapper(
    private val context: Context,
    private val campaignDiscountMapper: CampaignDiscountMapper
) {

    /**
     * Converts a CampaignDiscount domain model to PromoPresentation for UI display.
     * Delegates to CampaignDiscountMapper internally.
     * For valid promos, usesLeft is prepended to the title.
     */
    fun map(promo: CampaignDiscount, cities: List<City>): PromosContract.PromoPresentation {
        val uiModel = with(campaignDiscountMapper) { promo.toUiModel(cities) }
        // Prepend usesLeft to title for wallet/promos UI
        val usesLeftPrefix = if (uiModel.valid && uiModel.usesLeft != null) {
            uiModel.usesLeft + " "
        } else ""
        val baseDescription =
            uiModel.description
        val titleWithPrefix =
            usesLeftPrefix + (uiModel.title?.let { localizedStringWithContext(context, it.first, it.second.toMap()) }
                ?: "")
        // isExpanded starts false here. The two info fields start null and are filled by the copy
        // below.
        val base = PromosContract.PromoPresentation(
            id = uiModel.id ?: "",
            icon = uiModel.icon,
            title = titleWithPrefix,                  // usesLeft + space + localized title
            expiryDate = baseDescription,
            isExpanded = false,
            citiesInfo = null,
            modalityInfo = null,
            isExpired = !uiModel.valid
        )
        // Wallet-specific extra fields
        val citiesInfo = if (promo.campaignSettings?.cityIds == null) {
            null
        } else {
            localizedStringWithContext(
                context = context,
                id = R.string.promo_validity_cities,
                arguments = mapOf("cities" to uiModel.cities)
            )
        }
        // Exactly two modalities give no line. Any other count, zero included, shows them
        // comma-joined.
        val modalityInfo = if (uiModel.modalities.size == 2) {
            null
        } else {
            localizedStringWithContext(
                context = context,
                id = R.string.promo_validity_modalities,
                arguments = mapOf("modalities" to uiModel.modalities.joinToString(", "))
            )
        }
        return base.copy(
            citiesInfo = citiesInfo,
            modalityInfo = modalityInfo
        )
    }
}
