/*
 * A flow collector that ignores what each interaction is, so presses, releases and any other kind
 * all log the same damageReviewBackCta event tagged with vehicle_type.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.interaction.Interaction

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking

import kotlinx.coroutines.flow.FlowCollector

// Tracks an event for every interaction that is emitted.
internal class DamagesExistingReviewInteractionCollector(
    private val vehicle: Vehicle?,
) : FlowCollector<Interaction> {
    /**
     * If the vehicle or its type is null, vehicle_type is still sent, paired with null.
     */
    override suspend fun emit(value: Interaction) {
        getTracking().trackEvent(
            TrackingEvent.damageReviewBackCta,
            "vehicle_type" to vehicle?.type?.name,
        )
    }
}
