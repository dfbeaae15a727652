/*
 * Adapts the cancellation popup's no-argument go-back action into an OnGoBackClicked event for the
 * reservation review view model on each call.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewViewModel

class ReservationReviewGoBackCallback(
    private val model: ReservationReviewViewModel
) : () -> Unit {
    override fun invoke() {
        model.handleEvent(ReservationReviewContract.Event.CancellationPopup.OnGoBackClicked)
    }
}
