/*
 * Treats two map UI states as equal when the filter, closest city and selected marker vehicle all
 * match, and ignores every other field.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState

internal object GeofenceStateEquality : (MapUiState, MapUiState) -> Boolean {
    override fun invoke(old: MapUiState, state: MapUiState): Boolean =
        old.footerState.selectedFilter == state.footerState.selectedFilter &&
            old.closestCity == state.closestCity &&
            old.selectedMarkerVehicle == state.selectedMarkerVehicle
}
