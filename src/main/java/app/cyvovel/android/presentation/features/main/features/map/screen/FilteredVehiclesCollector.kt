/*
 * Writes a filtered vehicle marker list and the selected vehicle into the map UI state, then asks
 * the view model to refresh vehicle markers. While the sheet is expanded, the value is skipped.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FilteredVehiclesCollector(
    private val model: MapViewModel,
) : FlowCollector<Pair<Any, Pair<List<VehicleMarkerData>, Vehicle?>>> {
    override suspend fun emit(value: Pair<Any, Pair<List<VehicleMarkerData>, Vehicle?>>) {
        applyFilteredVehicles(value)
    }

    private fun applyFilteredVehicles(pair: Pair<Any, Pair<List<VehicleMarkerData>, Vehicle?>>) {
        // A value that arrives while the sheet is expanded is dropped, not held back for later.
        if (!model.uiStateFlow.value.isSheetExpanded) {
            model.uiState.update {
                // Markers that are not vehicles are kept, and every vehicle marker is replaced by
                // the new list; the first element of the pair is never read.
                it.copy(
                    allMarkers = it.allMarkers.filter { marker -> marker !is VehicleMarkerData } +
                        pair.second.first,
                    selectedMarkerVehicle = pair.second.second,
                )
            }
            model.updateVehicleMarkers()
        }
    }
}
