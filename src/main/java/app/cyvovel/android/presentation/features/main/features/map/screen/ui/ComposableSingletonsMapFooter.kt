/*
 * Top-level vals hold composable lambdas that render parts of the map footer. They cover the
 * trip-planning content, the destination element, and the whole footer built from a fixed
 * MapFooterState. None of them keeps state, and every callback they pass is an empty lambda.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import app.cyvovel.android.presentation.features.main.features.map.screen.MapFilter
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFooterState
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.PlannedReservationState

//region ShowPlanTheTrip
val planTheTripContent: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    // The lambda is typed as an extension on AnimatedVisibilityScope, so it can only be invoked
    // where that scope is the receiver, such as the content of an AnimatedVisibility block.
    ShowPlanTheTrip()
}
//endregion

//region Destination
val destinationPreview: @Composable () -> Unit = @Composable {
    // Both positional arguments are empty lambdas, so whatever Destination invokes them for has no
    // effect.
    Destination({}, {})
}
//endregion

//region Footer
val mapFooterPreview: @Composable () -> Unit = @Composable {
    // A planned-reservation block enabled in NoReservation mode with its start time filled in;
    // every callback is a no-op.
    MapFooter(
        MapFooterState(
            selectedFilter = MapFilter.MOPED,
            plannedReservationState = PlannedReservationState(
                plannedReservationMode = MapViewContract.MapUiState.PlannedReservationMode.NoReservation,
                isPlannedReservationEnabled = true,
                formattedStartTime = "Tomorrow, 2:30 - 4:30"
            )
        ),
        onFilterClicked = {},
        onDestinationClicked = {},
        onQrClicked = {},
        onPlanReservationClicked = {},
        onReservationInfoClicked = {}
    )
}
//endregion
