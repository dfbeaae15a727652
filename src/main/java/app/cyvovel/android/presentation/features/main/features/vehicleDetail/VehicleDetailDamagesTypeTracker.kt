/*
 * Flow collector that sends one tracking event for every Interaction emitted to it. Each event is
 * tagged with the vehicle type name read from the UI state given at construction.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.foundation.interaction.Interaction

import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking

import kotlinx.coroutines.flow.FlowCollector

class VehicleDetailDamagesTypeTracker(
    private val state: VehicleDetailsContract.VehicleDetailUiState
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        suspend fun trackVehicleTypeEvent(interaction: Interaction) {
            // The event comes from TrackingEvent.getHelmetMissingCta. vehicle_type is null when
            // the state has no vehicle or the vehicle has no type.
            getTracking().trackEvent(
                event = TrackingEvent.getHelmetMissingCta(),
                "vehicle_type" to state.vehicle?.type?.name
            )
        }

        trackVehicleTypeEvent(value)
    }
}
