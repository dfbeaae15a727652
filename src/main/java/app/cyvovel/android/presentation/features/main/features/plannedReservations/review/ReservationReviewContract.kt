/*
 * Defines, as nested types of one interface, the state, one-shot effects and user events for
 * reviewing a planned reservation. Events come in, State describes what to show, and Effects carry
 * errors, the cancellation popup, navigation, support and a closed-reservation notice. Summary
 * rows reuse the summary contract's property type.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.review

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface ReservationReviewContract {

    /**
     * Defaults describe an unassigned car, no summary rows and no cancellation running.
     */
    data class State(
        val isCarAssigned: Boolean = false,
        val summaryProperties: List<ReservationSummaryContract.State.SummaryProperty> = emptyList(),
        val isCancellationInProgress: Boolean = false,
    ) : UiState {
        /**
         * Each mode carries a fixed status string. Only AfterStartTime also holds a pass name and
         * price, which reach the popup through ShowCancellationPopup.
         */
        sealed class ReservationCancellationMode(val status: String) {
            data object OnTime : ReservationCancellationMode("on_time")
            data object Within24h : ReservationCancellationMode("within_24h")
            data class AfterStartTime(val passName: String, val passPrice: String) :
                ReservationCancellationMode("after_start_time")
        }
    }

    sealed class Effect : UiEffect {
        data class ShowError(val failure: Failure) : Effect()
        data class ShowCancellationPopup(val cancellationMode: State.ReservationCancellationMode) :
            Effect()

        data class ShowReservedCar(val vehicleId: String, val plannedReservationId: String) : Effect()
        data object ShowTariffs : Effect()
        data object Close : Effect()
        data class OpenSupport(val userId: String) : Effect()
        data object NotifyReservationClosed : Effect()
    }

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnCloseClicked : Event()
        data object OnShowMyCarClicked : Event()
        data object OnTariffsClicked : Event()
        data object OnCancelReservationClicked : Event()
        data object OnSupportClicked : Event()

        /**
         * Both popup events extend Event, not CancellationPopup, so this class only groups their
         * names.
         */
        sealed class CancellationPopup {
            data object OnProceedClicked : Event()
            data object OnGoBackClicked : Event()
        }
    }

}
