/*
 * Reacts to every lifecycle event, whatever its type, by reloading map data unless the coin meter
 * settings are enabled.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleEventHandler(
    private val model: MapViewModel,
) : FlowCollector<Lifecycle.Event> {

    override suspend fun emit(value: Lifecycle.Event) = onLifecycleEvent(value)

    private suspend fun onLifecycleEvent(event: Lifecycle.Event) {
        // Reads the current UI state at each event, so while the coin meter is enabled no vehicle,
        // trip, reservation or map refresh request is made.
        if (!model.uiStateFlow.value.coinMeterSettings.isEnabled()) {
            model.getVehiclesForCamera()
            model.requestCurrentTrip()
            model.observeCurrentReservation()
            model.refreshMap()
        }
    }
}
