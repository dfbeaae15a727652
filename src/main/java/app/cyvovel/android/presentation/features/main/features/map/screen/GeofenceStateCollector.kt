/*
 * Adapts a MapUiState collector: each state is reduced to its selected footer filter and its
 * selected marker vehicle, and that pair is passed to the wrapped collector.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState
import kotlinx.coroutines.flow.FlowCollector

internal class GeofenceStateCollector(
    private val collector: FlowCollector<Pair<MapFilter, Vehicle?>>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        val pair = Pair(value.footerState.selectedFilter, value.selectedMarkerVehicle)
        collector.emit(pair)
    }
}
