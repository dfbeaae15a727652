/*
 * Looks up an available discount whose source is coins and returns the first one the repository
 * lists, or null when there is none.
 */
package app.cyvovel.android.domain.features.promo.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType

class GetUserHasFreeTrip(
    private val promoRepository: PromoRepository
) : UseCase<CampaignDiscount?, UseCase.None>() {

    override suspend fun execute(params: UseCase.None): CampaignDiscount? {
        // Any further matches are ignored, so which discount is returned depends on the order the
        // repository gives.
        return promoRepository.fetchDiscounts(
            isAvailable = true,
            type = CampaignDiscountSourceType.COINS
        ).firstOrNull()
    }
}
