/*
 * Defines the state, incoming events and one-off effects for a screen where a code tied to a phone
 * number is entered, submitted or resent.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface CodeVerificationContract {

    /**
     * Every field has a default, so State() gives an empty code, a resend countdown starting at 60
     * and both buttons disabled.
     */
    data class State(
        val code: String = "",
        val phoneNumber: String = "",
        val timeUntilResend: Int = 60,
        val isResendButtonEnabled: Boolean = false,
        val loading: Boolean = false,
        val isPrimaryButtonEnabled: Boolean = false
    ) : UiState

    sealed class Event : UiEvent {
        data class OnCodeEdited(
            val code: String
        ) : Event()

        object OnResendButtonClicked : Event()
        object OnPrimaryButtonClicked : Event()
        object OnScreenShown : Event()
    }

    /**
     * ShowError carries its own message, while ShowGeneralError carries none.
     */
    sealed class Effect : UiEffect {
        object NavigateNext : Effect()
        object HideKeyboard : Effect()
        object RequestFocus : Effect()
        object ShowGeneralError : Effect()
        data class ShowError(val message: String) : Effect()
    }

    companion object {}
}
