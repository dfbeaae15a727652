/*
 * Click handler that passes the held vehicle to the selection callback and then records an
 * analytics event with the vehicle's type name.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking

/**
 * Calls onSelected[vehicle]
 * Tracks Analytics Events
 */
class DamagesExistingReviewSelectAction(
    private val vehicle: Vehicle?,
    private val onSelected: (Vehicle) -> Unit
) : () -> Unit {
    override fun invoke() {
        // With a null vehicle nothing happens: neither the callback nor the tracking runs.
        if (vehicle != null) {
            onSelected(vehicle)
            tracking.trackEvent(
                TrackingEvent.damageReviewReportCta,
                "vehicle_type" to vehicle.type?.name
            )
        }
    }
}
