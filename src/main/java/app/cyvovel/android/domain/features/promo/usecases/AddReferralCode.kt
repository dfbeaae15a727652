/*
 * Tries a code as a referral code first and, if the repository rejects it, retries it as a promo
 * code. The referral failure is kept so that, when the promo attempt yields nothing, the caller
 * sees why the referral step failed.
 */
package app.cyvovel.android.domain.features.promo.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.Promotional

class AddReferralCode(
    private val promoRepository: PromoRepository
) : UseCase<Promotional, AddReferralCode.Params>() {

    override suspend fun execute(params: Params): Promotional {
        var promo: CampaignDiscount? = null
        var error: DataModuleException? = null

        try {
            return promoRepository.redeemCode(params.value)
        } catch (exception: DataModuleException) {
            error = exception
        }

        // Not redeemable as a referral code: try it as a promo code instead
        try {
            promo = promoRepository.applyCode(params.value)
        } catch (exception: DataModuleException) {
            // A lost connection is rethrown at once, so it is not hidden behind the earlier
            // referral error. Other promo rejections fall through to the final return.
            if (exception.failure is Failure.NetworkConnection) {
                throw exception
            }
        } catch (exception: Exception) {
            tracking.logException(exception)
        }

        return promo ?: throw error!!
    }

    class Params(val value: String?)
}
