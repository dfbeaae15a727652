/*
 * Defines the events, state and one-off effects for the prepayment popup. The screen sends Events,
 * the view model holds State with credit counts and a loading flag for the primary button, and
 * Effects go back, open a payment link or show a Failure.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface PrepaymentPopupContract {

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnAddCreditsPopupClicked : Event()
        data object OnBackClicked : Event()
    }

    /**
     * All counts default to zero and the button starts idle, so the popup shows zeros until State
     * is updated.
     */
    data class State(
        val currentCredits: Int = 0,
        val requiredCredits: Int = 0,
        val paymentAmountRequired: Int = 0,
        val isPrimaryButtonLoading: Boolean = false,
    ) : UiState

    sealed class Effect : UiEffect {
        data object GoBack : Effect()
        data class StartPayment(val link: String) : Effect()
        data class ShowError(val failure: Failure) : Effect()
    }
}
