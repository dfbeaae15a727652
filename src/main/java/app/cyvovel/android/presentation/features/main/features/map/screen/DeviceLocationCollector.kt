/*
 * Copies device GPS fixes into the map UI state and stores null when a fix lacks latitude or
 * longitude.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.location.models.GpsLocation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DeviceLocationCollector(
    private val model: MapViewModel,
) : FlowCollector<GpsLocation> {
    override suspend fun emit(value: GpsLocation) {
        collectLocation(value)
    }

    private suspend fun collectLocation(value: GpsLocation) {
        val location = value.takeIf { it.lon != null && it.lat != null }
        // The check against true treats a null lock flag as unlocked; while the location is
        // locked, incoming fixes are dropped.
        if (model.uiStateFlow.value.isLocationLocked != true) {
            model.uiState.update { it.copy(gpsLocation = location) }
        }
    }
}
