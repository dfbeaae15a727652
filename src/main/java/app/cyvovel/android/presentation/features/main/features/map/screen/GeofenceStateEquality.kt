package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState

/**
 * States count as equal when filter, city and selected vehicle match; changes to any other field
 * are ignored.
 */
internal object GeofenceStateEquality : (MapUiState, MapUiState) -> Boolean {
    override fun invoke(old: MapUiState, state: MapUiState): Boolean =
        old.filterState == state.filterState &&
            old.currentCity == state.currentCity &&
            old.selectedVehicle == state.selectedVehicle
}
