/*
 * Exposes a MapUiState flow as a cold flow of (selected filter, selected marker vehicle) pairs.
 * Each collect subscribes to the source anew and maps it through its own GeofenceStateCollector.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GeofenceStateFlow(
    private val flow: Flow<MapUiState>,
) : Flow<Pair<MapFilter, Vehicle?>> {
    override suspend fun collect(collector: FlowCollector<Pair<MapFilter, Vehicle?>>) {
        flow.collect(GeofenceStateCollector(collector))
    }
}
