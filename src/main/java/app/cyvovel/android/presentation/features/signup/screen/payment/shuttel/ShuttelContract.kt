/*
 * Defines the events, screen state and one-off effects for a screen where a provider token is
 * entered, then proceeded with or skipped. The UI sends events, the view model publishes State,
 * and it emits Effect for navigation and errors.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.shuttel

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface ShuttelContract {

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data class OnTokenChanged(val newToken: String) : Event()
        data class OnTokenFieldFocusChanged(val isFocussed: Boolean) : Event()
        data object OnProceedButtonClicked : Event()
        data object OnSkipButtonClicked : Event()
        data object GoBack: Event()
    }

    /**
     * error holds message text and is null when there is none; provider and token start as empty
     * strings.
     */
    data class State(
        val loading: Boolean = false,
        val provider: String = "",
        val token: String = "",
        val error: String? = null
    ) : UiState

    sealed class Effect : UiEffect {
        data object ShowGeneralError : Effect()
        data object ShowNetworkError : Effect()
        data object GoNext : Effect()
        data object Skip : Effect()
        data object GoBack: Effect()
    }
}
