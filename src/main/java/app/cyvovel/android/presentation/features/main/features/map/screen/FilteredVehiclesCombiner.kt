package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Combines filtered vehicles with selected vehicle state.
 *
 * Returns Pair(selectedFilter, Pair(vehicleMarkers, updatedSelectedVehicle)).
 */
internal class FilteredVehiclesCombiner(
    private val model: MapViewModel,
) {

    suspend operator fun invoke(
        vehicles: List<Vehicle>,
        state: MapViewContract.MapUiState,
    ): Pair<MapFilter, Pair<List<VehicleMarkerData>, Vehicle?>> {
        val selectedVehicleId = state.selectedVehicle?.id
        val selectedInList = vehicles.find { it.id == selectedVehicleId }
        // Falls back to the state's copy when the new list lacks the selected id, so a
        // filtered-out selection keeps a marker.
        val selectedFallback = selectedInList ?: state.selectedVehicle

        // The selected vehicle stays on the map even when it is filtered out
        val listWithSelected = when {
            selectedInList != null -> vehicles
            // Appended last, so marker order follows the incoming list with the selection at the
            // end.
            selectedFallback != null -> vehicles + selectedFallback
            else -> vehicles
        }

        // Keeps the old selection unless a listed vehicle matches, and then takes that vehicle's
        // latest lat, lon and distance.
        var selectedAfter: Vehicle? = state.selectedVehicle
        val mapped = listWithSelected.map { v ->
            if (v.id == model.uiState.value.selectedVehicle?.id) {
                selectedAfter = model.uiState.value.selectedVehicle?.copy(
                    lat = v.lat,
                    lon = v.lon,
                    distance = v.distance
                )
            }
            VehicleMarkerData(
                id = v.id.orEmpty(),
                lat = v.lat ?: 0.0,
                lon = v.lon ?: 0.0,
                selected = v.id == model.uiState.value.selectedVehicle?.id,
                backgroundColor = 0xFF9B41FF,
                vendorName = v.vendor.name,
                type = v.type,
                coins = v.coins,
                disabled = (state.user?.firstName
                    ?.contains(v.name, ignoreCase = true) == true),
                vendor = v.vendor.iconRes,
                outsideFlow = state.city?.isShowFilter != true
            )
        }

        // The first element is the footer's selected filter, passed through unchanged.
        return Pair(state.footer.selectedFilter, Pair(mapped, selectedAfter))
    }

}
