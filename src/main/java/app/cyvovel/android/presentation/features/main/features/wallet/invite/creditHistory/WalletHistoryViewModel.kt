/*
 * Drives the wallet credit history screen: on the start event it collects wallet details and maps
 * each entry into display text in state, and on the close event it emits a close effect.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory

import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.launchLoading

class WalletHistoryViewModel(
    private val walletRepository: WalletRepository,
) : BaseViewModel<WalletHistoryContract.Event, WalletHistoryContract.State, WalletHistoryContract.Effect>() {

    override fun createInitialState(): WalletHistoryContract.State = WalletHistoryContract.State()

    override fun handleEvent(event: WalletHistoryContract.Event) {
        // Only these two events are handled; any other event is ignored.
        if (event == WalletHistoryContract.Event.OnScreenStarted) {
            onScreenStarted()
        } else if (event == WalletHistoryContract.Event.OnCloseButtonClicked) {
            sendEffect { WalletHistoryContract.Effect.Close }
        }
    }

    private fun onScreenStarted() {
        launchLoading {
            // Each emission replaces the balance and the whole entry list in state, so later
            // emissions overwrite earlier ones.
            walletRepository.getWalletDetails().collect { walletPresentation ->
                reduceState {
                    // Amounts get a "+ " prefix, so an amount of 5 becomes "+ 5".
                    copy(
                        walletCombinedBalance = walletPresentation.combinedBalance,
                        walletEntries = walletPresentation.walletEntries.map { entry ->
                            WalletHistoryContract.CreditHistoryPresentation(
                                description = entry.description,
                                amount = "+ " + entry.amount,
                                validTo = try {
                                    // A null result or an exception from date formatting both give
                                    // an empty string, so one bad date never stops the other
                                    // entries from mapping.
                                    entry.validTo.formatDateWithFallback() ?: ""
                                } catch (e: Exception) {
                                    ""
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}
