/*
 * Drives the reservation-confirmed screen. On start it logs an analytics event, copies the summary
 * properties from the shared state provider into state and requests the planned-reservation
 * tutorial. Close and tariff clicks become one-off effects. State stays empty until the
 * screen-started event arrives.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed

import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedContract.Effect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedContract.State
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProvider

class ReservationConfirmedViewModel(
    private val tracking: Tracking,
    private val stateProvider: ReservationSummaryStateProvider,
) : BaseViewModel<Event, State, Effect>() {

    override fun createInitialState(): State = State()

    /**
     * Close and tariff clicks leave state unchanged and only emit an effect for the UI to act on.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            Event.OnScreenStarted -> onScreenStarted()
            Event.OnCloseClicked -> {
                sendEffect { Effect.Close }
            }
            Event.OnShowTariffsClicked -> {
                sendEffect { Effect.ShowTariffs }
            }
        }
    }

    private fun onScreenStarted() {
        tracking.log("plan_reservation_confirmed_screen")
        // The provider is read on each screen start, not at construction.
        val properties = stateProvider.states
        reduceState { copy(properties = properties) }
        sendEffect { Effect.ShowPlannedReservationTutorial }
    }
}
