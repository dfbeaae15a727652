/*
 * Declares the coins screen's contract: a State value with two modes, payload-free Event objects
 * implementing UiEvent, and payload-free Effect objects implementing UiEffect.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.coins

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface CoinsContract {
    enum class Mode {
        LOADING,
        COINS
    }

    data class RewardPresentation(
        val title: String,
    )

    /**
     * Every field has a default, so State() is a usable starting value: LOADING mode, all counts
     * zero, not pro, no reward and the details popup hidden.
     */
    data class State(
        val mode: Mode = Mode.LOADING,
        val coinsAmount: Int = 0,
        val necessaryCoinsAmount: Int = 0,
        val daysValid: Int = 0,
        val isUserPro: Boolean = false,
        val reward: RewardPresentation? = null,
        val isCoinDetailsShown: Boolean = false,
    ) : UiState

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()

        data object OnViewMyCoinsClicked : Event()

        data object OnHowDoesItWorkClicked : Event()

        data object OnProBadgeClicked : Event()

        data object OnActiveRewardClicked : Event()

        /**
         * This is the only event whose name refers to the popup flag isCoinDetailsShown.
         */
        data object DismissCoinDetailsPopup : Event()
    }

    sealed class Effect : UiEffect {
        data object OpenCoinsTutorial : Effect()

        data object OpenCheckProBenefitsScreen : Effect()

        data object OpenRewardsScreen : Effect()

        data object OpenCheckProSubscriptionDetails : Effect()
    }
}
