/*
 * Suspend handler matching Flow.catch's action type for wallet flows; used there, it emits
 * nothing, so an upstream error just completes the flow.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.data.features.wallet.entries.WalletValue

import kotlinx.coroutines.flow.FlowCollector

class WalletBalanceErrorHandler : suspend (FlowCollector<WalletValue>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<WalletValue>, cause: Throwable) {
        // Errors of the wallet flow are ignored.
    }
}
