/*
 * Click handler that reports a negative choice by calling onSelected with false, then records the
 * matching analytics event with the type name.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking

/**
 * Calls onSelected(false)
 * Tracks Analytics Events
 */
class DamagesFlowStartNegativeAction(
    private val onSelected: (Boolean) -> Unit,
    private val type: VehicleType?
) : () -> Unit {
    override fun invoke() {
        onSelected(false)
        // A null type still sends the event, with vehicle_type set to null.
        tracking.trackEvent(
            TrackingEvent.damageReportDriveableNegativeCta,
            "vehicle_type" to type?.name
        )
    }
}
