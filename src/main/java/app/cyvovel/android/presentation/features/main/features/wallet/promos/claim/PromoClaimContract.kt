/*
 * Declares the state, events and effects passed between the promo claim screen and its event
 * handler. State holds the typed code, a redeem-in-progress flag and an optional error message.
 * Events report user input and the screen lifecycle. Effects request keyboard, focus, success and
 * navigation actions outside State.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel

interface PromoClaimContract {
    /**
     * Defaults give an empty code, no redeem running and no error.
     */
    data class State(
        val promoCode: String = "",
        val isPromoCodeRedeemInProgress: Boolean = false,
        val errorMessage: String? = null,
    ) : UiState

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()

        data object OnRedeemPromoClicked : Event()

        data class OnInputChanged(
            val newPromoCode: String,
        ) : Event()

        data class OnInputFocusChanged(
            val isFocussed: Boolean,
        ) : Event()

        data object OnBackPressed : Event()
    }

    sealed class Effect : UiEffect {
        data object ShowKeyboard : Effect()

        data object HideKeyboard : Effect()

        data object FocusInput : Effect()

        /**
         * Being a plain class, not a data class, two instances with the same promo are not equal.
         */
        class ShowPromoCoreRedeemSuccess(
            val promo: CampaignDiscountUiModel,
        ) : Effect()

        data object GoBack : Effect()
    }
}
