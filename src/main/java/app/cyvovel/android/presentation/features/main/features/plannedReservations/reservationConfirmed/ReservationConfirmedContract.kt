/*
 * Defines what the reservation-confirmed screen and its view model exchange. The screen sends
 * events. The view model answers with one-off effects for navigation or the tutorial. State
 * carries the summary properties shown on screen.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface ReservationConfirmedContract {
    sealed class Effect : UiEffect {
        data object ShowTariffs : Effect()
        data object Close : Effect()
        data object ShowPlannedReservationTutorial : Effect()
    }

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnShowTariffsClicked : Event()
        data object OnCloseClicked : Event()
    }

    /**
     * Stays empty until the screen-started event fills it.
     */
    data class State(
        val properties: List<ReservationSummaryContract.State.SummaryProperty> = emptyList()
    ) : UiState
}
