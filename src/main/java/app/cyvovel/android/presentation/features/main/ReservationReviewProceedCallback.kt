/*
 * Turns the cancellation popup's proceed action into an OnProceedClicked event for the reservation
 * review view model. The String argument is not used.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewViewModel

class ReservationReviewProceedCallback(
    private val model: ReservationReviewViewModel
) : (String) -> Unit {
    override fun invoke(p1: String) {
        model.handleEvent(ReservationReviewContract.Event.CancellationPopup.OnProceedClicked)
    }
}
