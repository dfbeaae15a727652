/*
 * Serves pro-membership state by merging a local DAO cache with the membership API. The reading
 * flows in getMemberships, observeActiveMembership and getProSubscriptionPrice emit the cached
 * value first. They then fetch from the network, emit the fresh value and rewrite the cache, and
 * rethrow a network error only when nothing was cached. observeMembership and
 * observeActiveMembership both build on the first active entry from getMemberships. Remote config
 * and a feature flag gate the cancellation and banner answers.
 */
package app.cyvovel.android.domain.features.pro

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.data.features.membership.MembershipApi
import app.cyvovel.android.data.features.membership.entries.CreateMembershipBody
import app.cyvovel.android.data.features.membership.entries.Recurrence
import app.cyvovel.android.data.features.pro.ActiveProMembershipInfoDbMapper
import app.cyvovel.android.data.features.pro.MembershipDbEntryMapper
import app.cyvovel.android.data.features.pro.MembershipPricingDbEntry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class CheckProRepositoryImpl(
    private val configurationWrapper: ConfigurationWrapper,
    private val membershipApi: MembershipApi,
    private val remoteConfig: FirebaseRemoteConfig,
    private val checkDatabase: CheckDatabase,
    private val membershipEntryMapper: MembershipDbEntryMapper,
    private val activeProMembershipInfoDbMapper: ActiveProMembershipInfoDbMapper
) : CheckProRepository {
    /**
     * Yields the first membership whose isActive is true, or null for an empty list or one with
     * none active; it emits once per list from getMemberships.
     */
    private fun activeMembership(): Flow<MembershipInfo?> {
        return getMemberships()
            .map { it.firstOrNull { it.isActive } }
    }

    /**
     * Example: cached [active] followed by network [active] gives true, true, which
     * distinctUntilChanged collapses into a single true.
     */
    override fun observeMembership(): Flow<Boolean> {
        return activeMembership()
            .map { it != null }
            .distinctUntilChanged()
    }

    /**
     * Forwards the id to renewProMembership and ignores the response.
     */
    override suspend fun getMembership(id: String) {
        membershipApi.renewProMembership(id)
    }

    /**
     * A null response body becomes an IllegalStateException, and only id, isActive and createdAt
     * are copied from the response.
     */
    override suspend fun updateRecurrence(recurrence: Recurrence): MembershipInfo {
        val body = CreateMembershipBody(recurrence.subscriptionRecurrenceParameter)
        val response = membershipApi.createProMembership(body).body()
            ?: throw IllegalStateException("Response cannot be empty")
        return MembershipInfo(
            id = response.id,
            isActive = response.isActive,
            createdAt = response.createdAt
        )
    }

    /**
     * flatMapLatest cancels a running lookup whenever a newer active membership arrives, such as
     * the network list replacing the cached one.
     */
    override fun observeActiveMembership(): Flow<ActiveProMembershipInfo?> {
        return activeMembership()
            .flatMapLatest { membership ->
                // Without an active membership there is nothing to look up: the user is not pro.
                if (membership == null) return@flatMapLatest flowOf(null)
                flow {
                    val membershipDao = checkDatabase.checkProMembershipDao
                    val cache = membershipDao.getActiveMembership()

                    if (cache != null) {
                        emit(activeProMembershipInfoDbMapper.toDomain(cache))
                    }

                    // Network failures are only rethrown when nothing was served from the cache.
                    try {
                        val response =
                            membershipApi.getExtendedMembershipInfo(membership.id).body()
                                ?: throw IllegalStateException("Response cannot be empty")

                        val info = ActiveProMembershipInfo(
                            id = response.id,
                            isActive = response.isActive,
                            createdAt = response.createdAt,
                            activeTo = response.activeTo,
                            amount = response.amount,
                            canceledAt = response.canceledAt,
                            lifetimeSavings = response.lifetimeSavings,
                            recurrence = response.recurrence
                        )
                        emit(info)

                        // The old cached row is cleared before the fresh one is written.
                        membershipDao.deleteActiveMembership()
                        membershipDao.insertActiveMembership(
                            activeProMembershipInfoDbMapper.map(info)
                        )
                    } catch (e: Exception) {
                        // When a cached value was already emitted, the error is swallowed and
                        // collectors keep that value.
                        if (cache == null) throw e
                    }
                }.flowOn(Dispatchers.IO) // the store's reads block, so they stay off the main thread
            }
    }

    override suspend fun cancelMembership(id: String) {
        membershipApi.cancelProMembership(id)
    }


    /**
     * With the flag enabled but off, a single false is emitted. Otherwise the result is true
     * whenever the membership list is empty.
     */
    override fun observeCancellation(): Flow<Boolean> {
        val freeTrialFeatureFlag =
            configurationWrapper.getFeatureFlag("pro_free_trial", "free_trial_allowed")
        val membershipFlow = getMemberships()
            .distinctUntilChanged()
            .map { it.isEmpty() }

        return if (freeTrialFeatureFlag.enabled && freeTrialFeatureFlag.isOn.not()) {
            flow { emit(false) }
        } else {
            membershipFlow
        }
    }

    /**
     * Runs only for its side effect of refreshing the caches. Each membership list restarts the
     * active lookup, and each active result restarts the pricing fetch. catch swallows any
     * failure, so this call does not throw for fetch errors.
     */
    override suspend fun getActiveMembership() {
        getMemberships()
            .flatMapLatest { observeActiveMembership() }
            .flatMapLatest { getProSubscriptionPrice() }
            .catch { }
            .collect()
    }

    /**
     * Emits the cached monthly price, then the network one, and stores the monthly, yearly and
     * biYearly values.
     */
    fun getProSubscriptionPrice(): Flow<Int?> {
        return flow {
            val membershipDao = checkDatabase.checkProMembershipDao
            val cache = membershipDao.getPricing()
            cache?.let { emit(it.monthly) }

            try {
                val response = membershipApi.getMembershipsPricing()
                    .body() ?: throw IllegalStateException("Response cannot be empty")

                emit(response.monthly)

                membershipDao.insertPricing(
                    MembershipPricingDbEntry(
                        monthly = response.monthly,
                        yearly = response.yearly,
                        biYearly = response.biYearly
                    )
                )
            } catch (e: Exception) {
                if (cache == null) throw e
            }
        }
    }


    /**
     * Inverts the upstream pro flag and shows the banner only for non-pro users when remote config
     * "showProBanner" is true, reading the config again for every value.
     */
    class ProBannerFlow(
        private val upstream: Flow<Boolean>,
        private val repository: CheckProRepositoryImpl
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { value ->
                collector.emit(
                    !value && repository.remoteConfig.getBoolean("showProBanner")
                )
            }
        }
    }

    /**
     * getMemberships also feeds activeMembership and observeCancellation.
     */
    fun getMemberships(): Flow<List<MembershipInfo>> {
        return flow {
            val membershipDao = checkDatabase.checkProMembershipDao
            val cache = membershipDao.getMemberships()?.map(membershipEntryMapper::toMembershipInfo)

            // A null DAO result is skipped, but an empty cached list is still emitted.
            if (cache is List) {
                emit(cache)
            }

            try {
                // A null response body becomes an empty list, which is emitted and then replaces
                // the cache.
                val memberships = membershipApi.getMemberships().body()?.map { dto ->
                    MembershipInfo(
                        id = dto.id,
                        isActive = dto.isActive,
                        createdAt = dto.createdAt
                    )
                }.orEmpty()

                emit(memberships)

                membershipDao.deleteAllMemberships()
                membershipDao.insertMemberships(memberships.map(membershipEntryMapper::map))
            } catch (e: Exception) {
                // The trailing distinctUntilChanged drops a network list that equals the cached
                // one, so downstream restarts happen only on change.
                if (cache == null) throw e
            }

        }.flowOn(Dispatchers.IO).distinctUntilChanged()
    }
}
