/*
 * Gives the payment popup UI one entry point that passes each event unchanged to the popup view
 * model.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PaymentPopupViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PrepaymentPopupContract

/**
 * Forwards UI events from the payment popup into [PaymentPopupViewModel].
 */
internal class PaymentPopupEventHandler(private val viewModel: PaymentPopupViewModel) {

    /**
     * The return type is inferred from viewModel.handleEvent.
     */
    fun handleEvent(event: PrepaymentPopupContract.Event) = viewModel.handleEvent(event)
}
