/*
 * Serves wallet data from a local DAO cache and a remote API. Each flow emits the cached data,
 * then the remote data, and then stores the remote data. The combined balance reads the wallet
 * value flow. The details state merges that flow with the entries flow and formats the amounts,
 * labels and dates for display.
 */
package app.cyvovel.android.domain.features.wallet

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.features.wallet.WalletApi
import app.cyvovel.android.data.features.wallet.database.WalletDao
import app.cyvovel.android.data.features.wallet.database.WalletEntriesDbMapper
import app.cyvovel.android.data.features.wallet.database.WalletValueDbMapper
import app.cyvovel.android.data.features.wallet.entries.WalletEntry
import app.cyvovel.android.data.features.wallet.entries.WalletValue
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class WalletRepositoryImpl(
    private val walletApi: WalletApi,
    private val checkDatabase: CheckDatabase,
    private val walletValueDbMapper: WalletValueDbMapper,
    private val walletEntriesDbMapper: WalletEntriesDbMapper
) : WalletRepository {

    private val walletDao: WalletDao = checkDatabase.walletDao

    // Emits the cached value first, then the remote one, and caches the remote one.
    override suspend fun getWalletValue(): Flow<WalletValue> = flow {
        val local = walletDao.getWalletValue()
        local?.run {
            val data = walletValueDbMapper.mapFromDb(this)
            emit(data)
        }
        // A null body makes the flow fail with IllegalStateException after any cached value was
        // already emitted, and nothing is written.
        val remote = walletApi.getWalletValue().body()
            ?: error("Wallet response is null")

        emit(remote)
        // The write runs only after emit returns, so a collector that stops at the remote value
        // skips caching.
        walletDao.insertWalletValue(walletValueDbMapper.map(remote))
    }

    override suspend fun getCombinedBalance(): Flow<Int> {
        // Each emission maps to cash plus credit, so cash 300 and credit 200 give 500. This
        // applies to cached and remote values alike.
        return getWalletValue()
            .map { it.cash + it.credit }
    }

    override suspend fun getWalletDetails(): Flow<WalletContract.WalletDetailsState> {
        // combine waits for both flows to emit once, then emits again on each new value from
        // either, so the screen may receive several states.
        return getWalletEntries().combine(getWalletValue()) { entries, walletValue ->
            val combinedBalance = (walletValue.cash + walletValue.credit).formatPrice()
            WalletContract.WalletDetailsState(
                cashBalance = walletValue.cash.formatPrice(),
                creditBalance = walletValue.credit.formatPrice(),
                combinedBalance = combinedBalance,
                walletEntries = entries.map {
                    InviteScreenContract.WalletEntryPresentation(
                        it.currentValue.formatPrice(),
                        localizedString("wallet_entry_${it.subtype ?: "unknown"}"),
                        it.validTo.formatDateWithFallback().orEmpty()
                    )
                }
            )
        }
    }

    // Emits the cached entries first, then the remote ones, and caches the remote ones.
    suspend fun getWalletEntries(): Flow<List<WalletEntry>> = flow {
        val local = walletDao.getEntries().map { walletEntriesDbMapper.toWalletEntry(it) }
        emit(local)
        // A null body yields an empty list, which is emitted and cached instead of failing.
        val remote = walletApi.getWalletEntries().body()?.walletEntries.orEmpty()
        emit(remote)
        walletDao.insertEntries(remote.map { walletEntriesDbMapper.map(it) })
    }
}
