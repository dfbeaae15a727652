/*
 * Turns the cancellation popup's go-back action into an OnGoBackClicked event for the reservation
 * summary view model each time it is invoked.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryViewModel

class ReservationSummaryGoBackCallback(
    private val model: ReservationSummaryViewModel
) : () -> Unit {
    override fun invoke() {
        model.handleEvent(ReservationSummaryContract.Event.CancellationPopup.OnGoBackClicked)
    }
}
