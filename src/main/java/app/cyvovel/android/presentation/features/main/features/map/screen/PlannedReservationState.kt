/*
 * Holds the planned-reservation mode, whether the feature is enabled, and the start time already
 * formatted for display.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

data class PlannedReservationState(
    val plannedReservationMode: MapViewContract.MapUiState.PlannedReservationMode,
    val isPlannedReservationEnabled: Boolean,
    val formattedStartTime: String,
)
