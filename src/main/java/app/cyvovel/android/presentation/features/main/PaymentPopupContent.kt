/*
 * Composable content that shows the prepayment popup. It gets a PaymentPopupViewModel from Koin
 * and ties it to the lifecycle owner through a disposable effect. It collects the popup's one-off
 * effects, which also act on the map view model and context. It renders the popup from the view
 * model's state and sends the popup's events back through PaymentPopupEventHandler.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.LifecycleOwner

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PaymentPopupViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.ReservationPrepaymentPopup

import org.koin.androidx.compose.getViewModel

/**
 * Payment popup content.
 */
internal class PaymentPopupContent(
    private val lifecycleOwner: LifecycleOwner,
    private val mapModel: MapViewModel,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    override fun invoke() {
        val paymentViewModel = getViewModel<PaymentPopupViewModel>()
        // Keyed on the lifecycle owner, so the effect is disposed and set up again if the owner
        // changes. The helper is applied to the effect scope and must return the
        // DisposableEffectResult.
        DisposableEffect(lifecycleOwner) {
            PaymentPopupLifecycleEffect(lifecycleOwner, paymentViewModel)(this)
        }
        // Keyed on Unit, so effect collection starts once when this content enters composition and
        // is cancelled when it leaves.
        LaunchedEffect(Unit) {
            PaymentPopupEffects(paymentViewModel, mapModel, context).collectEffects()
        }
        // State is read on each recomposition, and a new event handler wraps the view model each
        // time.
        ReservationPrepaymentPopup(
            state = paymentViewModel.state.collectAsState().value,
            onEvent = PaymentPopupEventHandler(paymentViewModel)::handleEvent,
        )
    }
}
