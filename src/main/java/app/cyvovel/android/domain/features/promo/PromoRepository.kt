package app.cyvovel.android.domain.features.promo

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType

/**
 * Every call returns untyped Any?, so callers must know and cast the concrete result type.
 */
interface PromoRepository: BaseRepository {
    suspend fun redeemCode(value: String): Any?

    suspend fun getUserPromos(pageLimit: Int, pageNumber: Int, valid: Boolean, sort: String? = null): Any?

    suspend fun getUserPromo(valid: Boolean, vehicleId: String? = null, source: CampaignDiscountSourceType? = null): Any?

    suspend fun applyCode(value: String): Any?

    suspend fun getUserReferrals(userId: String): Any?
}
