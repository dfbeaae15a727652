package app.cyvovel.android.presentation.features.main.features.map.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps UI state flow to charging point ID flow.
 */
class ChargingPointFlowMap(
    private val flow: Flow<MapViewContract.MapUiState>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Emits on every state, so a repeated ID is forwarded again; null when no charging point.
        flow.collect { collector.emit(it.selectedMarkerChargingPoint?.id) }
    }
}
