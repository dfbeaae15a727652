/*
 * Wraps the reservation-confirmed view model as a plain function type, so the popup can take it as
 * its event callback.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedViewModel

/**
 * Event sink for reservation confirmed popup.
 */
internal class ReservationConfirmedEventHandler(
    private val viewModel: ReservationConfirmedViewModel,
) : (ReservationConfirmedContract.Event) -> Unit {
    override fun invoke(event: ReservationConfirmedContract.Event) {
        // Every event is forwarded unchanged; nothing is filtered here.
        viewModel.handleEvent(event)
    }
}
