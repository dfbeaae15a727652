/*
 * Provides a state reducer that copies the reservation summary state with isConfirmationInProgress
 * set to true and leaves all other fields as they were.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract

internal object MainNavGraphConfirmationInProgress :
    (ReservationSummaryContract.State) -> ReservationSummaryContract.State {
    override fun invoke(state: ReservationSummaryContract.State) = state.copy(
        isConfirmationInProgress = true
    )
}
