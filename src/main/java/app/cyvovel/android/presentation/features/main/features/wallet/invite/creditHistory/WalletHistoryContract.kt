/*
 * Declares the contract for a wallet credit history screen: Events come in from the UI, State
 * holds what the screen renders, and Effect carries one-time actions such as closing.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface WalletHistoryContract {

    /**
     * Empty defaults let the screen render before any history is loaded.
     */
    data class State(
        val walletCombinedBalance: String = "",
        val walletEntries: List<CreditHistoryPresentation> = emptyList()
    ) : UiState

    sealed class Effect : UiEffect {
        data object Close : Effect()
    }

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnCloseButtonClicked : Event()
    }

    /**
     * Amount and validTo are held as display strings, not numbers or dates.
     */
    data class CreditHistoryPresentation(
        val description: String,
        val amount: String,
        val validTo: String,
    )
}
