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
        val selectedVehicleId = state.selectedMarkerVehicle?.id
        val selectedInList = vehicles.find { it.id == selectedVehicleId }
        // Falls back to the state's copy when the new list lacks the selected id, so a
        // filtered-out selection keeps a marker.
        val selectedFallback = selectedInList ?: state.selectedMarkerVehicle

        // The selected vehicle stays on the map even when it is filtered out
        val listWithSelected = when {
            selectedInList != null -> vehicles
            // Appended last, so marker order follows the incoming list with the selection at the
            // end.
            selectedFallback != null -> vehicles + selectedFallback
            else -> vehicles
        }

        // Keeps the old selection unless a listed vehicle matches, and then takes that vehicle's
        // latest lat, long and distance.
        var selectedAfter: Vehicle? = state.selectedMarkerVehicle
        val mapped = listWithSelected.map { v ->
            if (v.id == selectedVehicleId) {
                selectedAfter = state.selectedMarkerVehicle?.copy(
                    lat = v.lat,
                    long = v.long,
                    distance = v.distance
                )
            }
            VehicleMarkerData(
                id = v.id.orEmpty(),
                lat = v.lat ?: 0.0,
                longitude = v.long ?: 0.0,
                isSelected = v.id == selectedVehicleId,
                colorHex = 0xFF9B41FF,
                image = v.images?.firstOrNull() as? String,
                vehicleType = v.type,
                coins = v.coins,
                isCrown = false,
                maxSpeed = v.speed,
                isSpeedLimitHidden = false,
            )
        }

        // The first element is the footer's selected filter, passed through unchanged.
        return Pair(state.footerState.selectedFilter, Pair(mapped, selectedAfter))
    }

}
