/*
 * Click handler that reports a positive choice by calling onSelected with true, then records the
 * matching analytics event with the type name.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking

/**
 * Calls onSelected(true)
 * Tracks Analytics Events
 */
class DamagesFlowStartPositiveAction(
    private val onSelected: (Boolean) -> Unit,
    private val type: VehicleType?
) : () -> Unit {
    override fun invoke() {
        onSelected(true)
        // A null type still sends the event, with vehicle_type set to null.
        tracking.trackEvent(
            TrackingEvent.damageReportDriveablePositiveCta,
            "vehicle_type" to type?.name
        )
    }
}
