/*
 * Click handler that flips the torch state between on and off and records the qrCodeFlashlightCta
 * tracking event on every call.
 */
package app.cyvovel.android.presentation.features.main.features.qr.scanner

import androidx.compose.runtime.MutableState
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking

internal class QrTorchToggleAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
        getTracking().trackEvent(TrackingEvent.qrCodeFlashlightCta)
    }
}
