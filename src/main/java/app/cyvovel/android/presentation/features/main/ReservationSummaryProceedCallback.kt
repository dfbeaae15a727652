package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryViewModel

/**
 * Fits the dialog's positive action, which takes the entered text or null. The argument is ignored.
 */
class ReservationSummaryProceedCallback(
    private val model: ReservationSummaryViewModel
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        model.handleEvent(ReservationSummaryContract.Event.CancellationPopup.OnProceedClicked)
    }
}
