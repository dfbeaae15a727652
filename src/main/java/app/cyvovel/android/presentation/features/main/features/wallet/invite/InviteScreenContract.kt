/*
 * Defines the invite screen's contract: the State it renders, the Events it reports and the one
 * Effect it can emit. A State built with no arguments starts in LOADING mode, with empty reward
 * and code strings and an empty referral list.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface InviteScreenContract {
    data class State(
        val mode: Mode = Mode.LOADING,
        val inviteReward: String = "",
        val inviteCode: String = "",
        val referrals: List<ReferralPresentation> = listOf()
    ) : UiState

    enum class Mode {
        LOADING, EMPTY, INVITES
    }

    sealed class Event : UiEvent {
        data object OnShareClicked : Event()

        data object OnScreenStarted : Event()
    }

    sealed class Effect : UiEffect {
        /**
         * SharePromoCode carries the invite code and the reward amount as text that is already
         * formatted, not as a number.
         */
        data class SharePromoCode(
            val code: String,
            val formattedRewardAmount: String,
        ) : Effect()
    }

    data class WalletEntryPresentation(
        val amount: String,
        val description: String,
        val validTo: String,
    )


}
