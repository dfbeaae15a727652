/*
 * Declares the wallet data source contract, where each call returns a flow of the raw wallet
 * value, its cash-plus-credit total, or screen-ready details.
 */
package app.cyvovel.android.domain.features.wallet

import app.cyvovel.android.data.features.wallet.entries.WalletValue
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import kotlinx.coroutines.flow.Flow

interface WalletRepository {
    suspend fun getWalletValue(): Flow<WalletValue>
    suspend fun getCombinedBalance(): Flow<Int>

    suspend fun getWalletDetails(): Flow<WalletContract.WalletDetailsState>
}
