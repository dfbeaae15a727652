/*
 * Implements the promo repository by calling PromoApi through the shared request helper with the
 * NetworkHandler, mapping the returned entities to domain models and passing an empty fallback
 * entity with each call. getUserPromo keeps an in-memory cache entry per query, guarded by
 * requestMutex, and clear() empties that cache under the same lock. Referrals come as a flow that
 * emits the Room-stored list first and then the network list, which then replaces the stored rows.
 */
package app.cyvovel.android.data.features.promo

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.features.promo.datasource.PromoApi
import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountEntity
import app.cyvovel.android.data.features.promo.datasource.entities.UserCreditEntity
import app.cyvovel.android.data.features.promo.datasource.mapper.toCampaignDiscount
import app.cyvovel.android.data.features.user.mapper.toUserCredit
import app.cyvovel.android.data.features.wallet.referral.ReferralsMapper
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.users.models.UserCredit
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PromoRepositoryImpl(private val promoApi: PromoApi,
                          private val networkHandler: NetworkHandler,
                          private val checkDatabase: CheckDatabase,
                          private val referralsMapper: ReferralsMapper) : PromoRepository {
    /**
     * Keys are built from getUserPromo's parameters; the map is only read or changed while
     * requestMutex is held.
     */
    private var itemCache: HashMap<String, MemoryCacheItem<BasicResultEntity<List<CampaignDiscountEntity>>>> = hashMapOf()
    private val requestMutex = Mutex()

    override suspend fun redeemCode(code: String?): UserCredit {
        // A null code is sent as an empty string, and letters are upper-cased, so "abc1" goes out
        // as "ABC1".
        val params = hashMapOf("code" to code.orEmpty().uppercase())
        return request(networkHandler, { promoApi.addReferralAsync(params) },
                { it.result.toUserCredit() }, BasicResultEntity(null, UserCreditEntity()))
    }

    override suspend fun getUserPromos(limit: Int, page: Int, active: Boolean, search: String?): List<CampaignDiscount> {
        return request(networkHandler, {
            promoApi.getUserPromoAsync(active, page = page, limit = limit, orderBy = search)
        }, { list -> (list.result ?: listOf()).map { it.toCampaignDiscount(valid = active) } },
                BasicResultEntity(null, listOf())
        )
    }

    override suspend fun getUserPromo(active: Boolean, vehicleId: String?, sourceType: CampaignDiscountSourceType?): List<CampaignDiscount> {
        // The lock is held across the whole network request, so concurrent calls run one at a time
        // and clear() waits for an in-flight request to finish.
        return requestMutex.withLock {
            // One cache entry per combination of query parameters, valid for ten seconds
            val id = "$$active-$vehicleId-$sourceType"
            // getOrPut adds an entry only when the key is absent, so an existing entry is passed
            // to request unchanged.
            itemCache.getOrPut(id) { MemoryCacheItem(millisToLive = 10_000L) }

            request(networkHandler, {
                // A null sourceType sends null; otherwise its label is lower-cased.
                promoApi.getUserPromoAsync(active, vehicleId, sourceType?.label?.lowercase())
            }, { results ->
                (results.result ?: listOf()).map { it.toCampaignDiscount(valid = active) }
            }, BasicResultEntity(null, listOf()), itemCache[id])
        }
    }

    override suspend fun clear() {
        requestMutex.withLock { itemCache.clear() }
    }

    override suspend fun applyCode(code: String?): CampaignDiscount {
        val params = hashMapOf("code" to code.orEmpty().uppercase())
        // A null body still yields a discount, mapped from an empty entity with valid set to true.
        return request(networkHandler, { promoApi.addPromocodeAsync(params) },
                { (it ?: CampaignDiscountEntity()).toCampaignDiscount(true) }, CampaignDiscountEntity())
    }

    override suspend fun getUserReferrals(filter: String) = flow {
        val walletDao = checkDatabase.walletDao
        val savedState = walletDao.getReferrals().map { referralsMapper.mapToReferralInfo(it) }
        // The stored list is emitted first, even when it is empty.
        emit(savedState)

        val referrals = promoApi.getUserReferrals(filter)
        var info = referrals.body()?.referrals
        // This throws only when the network list is null and nothing is stored; with stored data,
        // that earlier emission stays the only one.
        if (info == null && savedState.isEmpty()) throw IllegalStateException("Body can't be null. Response = $referrals")
        if (info != null) emit(info)

        //we are saving to room
        info?.map { referralsMapper.map(it) }?.let {
            // Deleting before inserting replaces the whole stored set, so referrals missing from
            // the response are dropped.
            walletDao.deleteAll()
            walletDao.insertReferrals(it)
        }
    }
}
