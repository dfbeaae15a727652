/*
 * Click handler that runs the wrapped action first and then records the qrCodeManualCta tracking
 * event.
 */
package app.cyvovel.android.presentation.features.main.features.qr.scanner

import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking

internal class QrUiTrackedAction(
    private val onAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction()
        getTracking().trackEvent(TrackingEvent.qrCodeManualCta)
    }
}
