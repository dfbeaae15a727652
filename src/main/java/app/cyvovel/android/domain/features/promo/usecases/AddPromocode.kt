/*
 * Applies a promo code through the repository and returns the resulting campaign discount, passing
 * the code string on unchanged, null included.
 */
package app.cyvovel.android.domain.features.promo.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount

class AddPromocode(
    private val promoRepository: PromoRepository
) : UseCase<CampaignDiscount, AddPromocode.Params>() {

    override suspend fun execute(params: Params): CampaignDiscount {
        return promoRepository.applyCode(params.value)
    }

    class Params(val value: String?)
}
