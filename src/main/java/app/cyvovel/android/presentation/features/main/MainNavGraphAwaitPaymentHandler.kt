/*
 * Turns main-screen effects into a state change on the reservation summary view model. Only an
 * AwaitForPayment effect marks confirmation as in progress, and every other effect is ignored.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryViewModel

private class MainNavGraphAwaitPaymentHandler(
    private val model: ReservationSummaryViewModel
) : (MainViewContract.Effect) -> Unit {
    override fun invoke(effect: MainViewContract.Effect) {
        if (effect is MainViewContract.Effect.AwaitForPayment) {
            model.reduceState(MainNavGraphConfirmationInProgress)
        }
    }
}
