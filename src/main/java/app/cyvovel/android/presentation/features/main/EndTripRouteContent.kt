/*
 * Shows the end-trip destination. It reads the trip and vehicle ids from the back-stack arguments,
 * gets an end-trip view model and the current-trip view model held by the activity, and works out
 * from the current-trip state whether the dialog should stay on return. A LaunchedEffect passes
 * these values, along with the injected actions, context, map model and haptic feedback, to
 * endTripEffect. EndTripScreen draws the end-trip model's state and sends every UI event back to
 * that model.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.CurrentTripScreenViewModel
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripScreen
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripViewModel
import org.koin.androidx.compose.getViewModel

internal class EndTripRouteContent(
    private val actions: MainActions,
    private val composeActions: ComposeMainActions,
    private val context: Context,
    private val mapModel: MapViewModel
) {

    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        renderEndTripScreen(backStackEntry)
    }

    @Composable
    private fun renderEndTripScreen(
        backStackEntry: NavBackStackEntry
    ) {

        // Both ids are null when the entry has no arguments or the key is missing, and they are
        // passed on unchanged.
        val tripId = backStackEntry.arguments?.getString("tripId")
        val vehicleId = backStackEntry.arguments?.getString("vehicleId")
        val haptic = LocalHapticFeedback.current
        val endTripModel = getViewModel<EndTripViewModel>()
        // The composition's context must be a ComponentActivity, or this cast throws
        // ClassCastException.
        val activity = LocalContext.current as ComponentActivity
        // The current trip model is shared with the activity
        val currentTripModel = getViewModel<CurrentTripScreenViewModel>(viewModelStoreOwner = activity)
        // Read on every recomposition. With no saddle opening, keepDialogOnReturn is false, and
        // 180_000 ms is three minutes.
        val currentTripState by currentTripModel.uiState.collectAsState()
        // True when the saddle was opened during the trip less than three minutes ago
        val keepDialogOnReturn = currentTripState.saddleOpenedAt?.let { start ->
            (System.currentTimeMillis() - start) < 180_000L
        } ?: false

        // The effect is keyed only on endTripModel, so it starts once per model instance. It does
        // not restart when tripId, vehicleId or keepDialogOnReturn change later, and it keeps the
        // values from the composition that launched it.
        LaunchedEffect(endTripModel) {
            endTripEffect(
                endTripModel,
                tripId,
                vehicleId,
                keepDialogOnReturn,
                actions,
                composeActions,
                context,
                mapModel,
                haptic
            )
        }

        // The screen redraws from the model's state flow and sends each UI event to the same model
        // instance that endTripEffect received.
        EndTripScreen(endTripModel.state.collectAsState().value) { event ->
            endTripModel.sendEvent(event)
        }

    }
}
