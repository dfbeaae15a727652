/*
 * Builds the user's promo list with available discounts first, in repository order, followed by
 * unavailable ones, making two repository calls each time.
 */
package app.cyvovel.android.domain.features.promo.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount

class GetUserPromo(
    private val promoRepository: PromoRepository
) : UseCase<List<CampaignDiscount>, UseCase.None>() {

    override suspend fun execute(params: UseCase.None): List<CampaignDiscount> {
        val items = mutableListOf<CampaignDiscount>()

        items.addAll(promoRepository.fetchDiscounts(isAvailable = true))
        // Only the unavailable group is re-sorted, latest validTo first, so it never mixes with
        // the available entries above it.
        items.addAll(promoRepository.fetchDiscounts(isAvailable = false).sortedByDescending { it.validTo })

        return items
    }
}
