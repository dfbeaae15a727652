/*
 * Defines the wallet screen's contract: the UI renders State, sends Event values in, and receives
 * one-off Effect values back. State nests a HeaderState and a WalletDetailsState, which is null by
 * default.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface WalletContract {
    /**
     * With every default, the screen opens on the INVITE tab with no wallet details and an empty
     * header.
     */
    data class State(
        val selectedTab: Tab = Tab.INVITE,
        val walletState: WalletDetailsState? = null,
        val headerState: HeaderState = HeaderState(),
    ) : UiState

    /**
     * Balances are held as strings, so each defaults to empty text rather than to a number.
     */
    data class WalletDetailsState(
        val cashBalance: String = "",
        val creditBalance: String = "",
        val combinedBalance: String = "",
        val walletEntries: List<InviteScreenContract.WalletEntryPresentation> = emptyList(),
        val isExpanded: Boolean = false,
    )

    data class HeaderState(
        val userName: String = "",
        val userEmail: String = "",
        val coinMeterSettings: CoinMeterSettings? = null,
        val isUserPro: Boolean = false,
    )

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnCoinMeterClicked : Event()
        data object OnProClicked : Event()
        data object OnArrowClicked : Event()
        data object OnViewAllClicked : Event()
        data object OnCloseClicked : Event()
        /**
         * This is the only event with a payload: the tab the user chose.
         */
        data class OnTabClicked(val tab: Tab) : Event()
    }

    /**
     * Each index equals the tab's declaration position, 0 to 2; for example, PROMOS maps to 1.
     */
    enum class Tab(val index: Int) {
        INVITE(0),
        PROMOS(1),
        COINS(2),
    }

    sealed class Effect : UiEffect {
        data object ViewWalletHistory : Effect()
        data object ClaimPromo : Effect()
        data object Close : Effect()
        /**
         * The effect carries the user's Pro subscription flag itself.
         */
        data class OpenPro(val isUserHasProSubscription: Boolean) : Effect()
    }

    /**
     * State does not reference this class, and it has no defaults, so both amount and reason must
     * be given.
     */
    data class PrepaymentState(
        val amount: Int,
        val reason: String,
    )
}
