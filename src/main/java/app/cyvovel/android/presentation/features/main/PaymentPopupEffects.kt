/*
 * Turns each effect emitted by the payment popup's view model into an action outside the popup.
 * GoBack becomes an event on the map view model, StartPayment opens a custom tab, and ShowError
 * goes to the hosting activity. Nothing happens until collectEffects runs inside a coroutine, and
 * effects are handled only while that coroutine stays active.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PaymentPopupViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PrepaymentPopupContract

/**
 * Routes [PaymentPopupViewModel] effects:
 * - [PrepaymentPopupContract.Effect.GoBack] — returns to the previous reservation step.
 * - [PrepaymentPopupContract.Effect.StartPayment] — opens the payment link.
 * - [PrepaymentPopupContract.Effect.ShowError] — renders a snackbar.
 */
internal class PaymentPopupEffects(
    private val model: PaymentPopupViewModel,
    private val mapModel: MapViewModel,
    private val context: Context
) {

    /**
     * Suspends until the effects flow completes or the calling coroutine is cancelled. If the
     * context has no activity behind it, findActivity yields null and the error is dropped.
     */
    suspend fun collectEffects() {
        // Effects are handled one at a time, in the order they are emitted.
        model.effects.collect { effect ->
            when (effect) {
                is PrepaymentPopupContract.Effect.GoBack ->
                    mapModel.handleEvent(MapViewContract.Event.GoToPreviousReservationStep)

                is PrepaymentPopupContract.Effect.StartPayment ->
                    context.openCustomTab(effect.link)

                is PrepaymentPopupContract.Effect.ShowError ->
                    context.findActivity()?.showFailure(effect.failure)
            }
        }
    }
}
