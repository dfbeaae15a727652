/*
 * Defines the events, effects and state passed between the Pro purchase confirmation screen and
 * CheckProPurchasedViewModel.
 */
package app.cyvovel.android.presentation.features.pro.purchased

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface ProPurchasedContract {
    sealed class Event : UiEvent {
        object OnScreenStarted : Event()
        object OnPrimaryButtonClicked : Event()
        object OnShareButtonClicked : Event()
    }

    sealed class Effect : UiEffect {
        object Close : Effect()
        /**
         * Carries the price already formatted as text by formatPrice.
         */
        data class Share(val subscriptionPrice: String) : Effect()
    }

    /**
     * The defaults are what the screen shows before OnScreenStarted fills them in.
     */
    data class State(
        val userName: String = "",
        val isConfettiShown: Boolean = false,
    ) : UiState
}
