/*
 * Holds the map footer's display state. By default the moped filter is selected, the filters are
 * hidden, the destination UX is off and no reservation is planned.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

data class MapFooterState(
    val selectedFilter: MapFilter = MapFilter.MOPED,
    val isDestinationUXEnabled: Boolean = false,
    val showFilters: Boolean = false,
    val plannedReservationState: PlannedReservationState = PlannedReservationState(
        MapViewContract.MapUiState.PlannedReservationMode.NoReservation,
        false,
        ""
    )
)
