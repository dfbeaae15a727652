package app.cyvovel.android.presentation.features.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PaymentPopupViewModel

/**
 * Registers the [PaymentPopupViewModel] as an observer of the host [LifecycleOwner]'s lifecycle
 * and removes it again when the effect is disposed.
 */
internal class PaymentPopupLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val model: PaymentPopupViewModel
) {

    /**
     * Meant as the body of a DisposableEffect; the model receives lifecycle callbacks only while
     * the effect is active.
     */
    operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        lifecycleOwner.lifecycle.addObserver(model)
        // Removing on dispose stops the owner from holding and notifying the model after the popup
        // leaves composition.
        return scope.onDispose { lifecycleOwner.lifecycle.removeObserver(model) }
    }
}
