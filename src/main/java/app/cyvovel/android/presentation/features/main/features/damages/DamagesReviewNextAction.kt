/*
 * A no-argument callback that runs the caller's onNext and then logs damageReviewNextCta with the
 * vehicle type name.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking

internal class DamagesReviewNextAction(
    private val onNext: () -> Unit,
    private val vehicle: Vehicle?,
) : () -> Unit {
    override fun invoke() {
        // Tracking runs only after onNext returns, so if onNext throws, no event is sent.
        onNext()
        getTracking().trackEvent(
            TrackingEvent.damageReviewNextCta,
            "vehicle_type" to vehicle?.type?.name,
        )
    }
}
