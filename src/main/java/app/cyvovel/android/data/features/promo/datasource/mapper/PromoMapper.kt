package app.cyvovel.android.data.features.promo.datasource.mapper

import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountAplicabilityEntity
import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountEntity
import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountSettingsEntity
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountAplicability
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSettings
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountType
import app.cyvovel.android.presentation.common.ext.toDate

/**
 * valid comes from the caller, not from the entity. Dates are parsed only when present, and a
 * missing campaign code object yields a null code.
 */
fun CampaignDiscountEntity.toCampaignDiscount(valid: Boolean) = CampaignDiscount(
    id = this.id,
    uses = this.uses,
    validTo = this.validTo?.toDate(),
    createdAt = this.createdAt?.toDate(),
    source = CampaignDiscountSourceType.fromLabel(this.sourceType),
    fulfilled = this.fulfilled,
    campaignSettings = this.campaignSettings?.toCampaignDiscountSettings(),
    valid = valid,
    code = this.campaignCode?.code
)

/**
 * Both limits pass through unchanged, including nulls.
 */
fun CampaignDiscountAplicabilityEntity.toCampaignDiscountAplicability() =
    CampaignDiscountAplicability(
        maxUsesPerDay = this.maxUsesPerDay,
        maxUsesTotal = this.maxUsesTotal
    )

/**
 * A missing applicability block maps to a null applicability, not an empty one. The type name is
 * resolved through fromName.
 */
fun CampaignDiscountSettingsEntity.toCampaignDiscountSettings() = CampaignDiscountSettings(
    id = this.id,
    amount = this.amount,
    type = CampaignDiscountType.fromName(this.type),
    applicability = this.applicability?.toCampaignDiscountAplicability(),
    cityIds = this.cityIds,
    modalityTypes = this.modalityTypes
)
