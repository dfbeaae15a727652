package app.cyvovel.android.presentation.features.main.features.map.screen

/**
 * Immutable; derive changes with copy so equality checks see the update.
 */
data class MapFooterState(
    val selectedFilter: MapFilter,
    val isDestinationUXEnabled: Boolean,
    val showFilters: Boolean,
    val plannedReservationState: PlannedReservationState
)
