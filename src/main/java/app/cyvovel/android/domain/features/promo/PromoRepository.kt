/*
 * Declares the promo operations: redeeming referral and promo codes, listing a user's discounts by
 * page or by filter, and observing a user's referrals. Several default methods only forward to an
 * abstract one, so an implementation overrides getUserPromos and the filtered getUserPromo and
 * gets every listing call.
 */
package app.cyvovel.android.domain.features.promo

import app.cyvovel.android.data.features.wallet.referral.ReferralInfo
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.users.models.UserCredit
import kotlinx.coroutines.flow.Flow

interface PromoRepository: BaseRepository {
    /**
     * Redeems a referral code.
     */
    suspend fun redeemCode(value: String?): UserCredit

    suspend fun getUserPromos(pageLimit: Int, pageNumber: Int, valid: Boolean, sort: String? = null): List<CampaignDiscount>

    /**
     * Takes the same arguments as getUserPromos and forwards them unchanged.
     */
    suspend fun getUserPromo(pageLimit: Int, pageNumber: Int, valid: Boolean, sort: String? = null): List<CampaignDiscount> =
        getUserPromos(pageLimit, pageNumber, valid, sort)

    /**
     * Is told apart from the paged overload by its first parameter, a Boolean rather than an Int.
     */
    suspend fun getUserPromo(valid: Boolean, vehicleId: String? = null, sourceType: CampaignDiscountSourceType? = null): List<CampaignDiscount>

    /**
     * The discounts that are still available, or those that are not, of the given source.
     */
    suspend fun fetchDiscounts(isAvailable: Boolean, type: CampaignDiscountSourceType? = null): List<CampaignDiscount> =
        getUserPromo(isAvailable, sourceType = type)

    /**
     * Passes vehicleId by position and leaves sourceType at its default null.
     */
    suspend fun getAvailableDiscounts(valid: Boolean, vehicleId: String?): List<CampaignDiscount> =
        getUserPromo(valid, vehicleId)

    /**
     * Redeems a promo code.
     */
    suspend fun applyCode(value: String?): CampaignDiscount

    suspend fun getUserReferrals(userId: String): Flow<List<ReferralInfo>>
}
