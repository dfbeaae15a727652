package app.cyvovel.android.data.features.promo.datasource.mapper

import app.cyvovel.android.data.common.ext.parseUtcDate
import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountAplicabilityEntity
import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountEntity
import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountSettingsEntity
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountAplicability
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSettings
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountType

/**
 * valid comes from the caller, not from the entity. Dates are parsed only when present, and a
 * missing campaign code object yields a null campaignCode.
 */
fun CampaignDiscountEntity.toCampaignDiscount(valid: Boolean) = CampaignDiscount(
    id = this.id,
    uses = this.uses,
    validTo = this.validTo?.parseUtcDate(),
    createdAt = this.createdAt?.parseUtcDate(),
    sourceType = CampaignDiscountSourceType.fromLabel(this.sourceType),
    fulfilled = this.fulfilled,
    campaignSettings = this.campaignSettings?.toCampaignDiscountSettings(),
    valid = valid,
    campaignCode = this.campaignCode?.code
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
 * A missing applicability block maps to a null aplicability, not an empty one. The type name is
 * resolved through fromName.
 */
fun CampaignDiscountSettingsEntity.toCampaignDiscountSettings() = CampaignDiscountSettings(
    id = this.id,
    amount = this.amount,
    type = CampaignDiscountType.fromName(this.type),
    aplicability = this.applicability?.toCampaignDiscountAplicability(),
    cityIds = this.cityIds,
    modalityTypes = this.modalityTypes
)
