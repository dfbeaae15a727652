/*
 * Defines the events, one-off effects and state passed between the account verification screen and
 * the code that handles its events. The UI sends events, receives effects such as an error message
 * or a support request, and reads Mode to pick its content.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface AccountVerificationContract {

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnVerifyAccountClicked : Event()
        data object OnSupportClicked : Event()
    }

    sealed class Effect : UiEffect {
        data class ShowError(val message: String) : Effect()
        data object ShowSupport : Effect()
    }

    /**
     * By default the account is unverified and no verification request is running.
     */
    data class State(
        val mode: Mode = Mode.NOT_VERIFIED,
        val isVerificationRequestIsInProgress: Boolean = false
    ) : UiState

    enum class Mode { NOT_VERIFIED, IN_PROGRESS }
}
