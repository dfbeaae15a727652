/*
 * Starts the tariffs screen using the map's current closest city. It then suspends for as long as
 * the calling coroutine lives and pops the back stack each time the tariffs view model emits
 * Close.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsViewModel

/**
 * Side-effect handler for Tariffs Screen
 */
internal suspend fun tariffsScreenLaunch(
    model: TariffsViewModel,
    mapModel: MapViewModel,
    actions: MainActions,
) {
    // This cast throws ClassCastException if the map state at this moment is not a MapUiState.
    val uiState = mapModel.uiStateFlow.value as MapViewContract.MapUiState

    // When no closest city is known, the start event still fires, with an empty id.
    val cityId = uiState.closestCity?.id ?: ""

    // Setup data
    model.handleEvent(TariffsContract.Event.OnScreenStarted(cityId))

    // Setup effect result receiving
    model.effects
        .collect { effect ->
            if (effect == TariffsContract.Effect.Close) {
                // Effects other than Close are ignored. collect never completes on its own, so
                // only cancellation ends this function.
                actions.onPopBackStack()
            }
        }
}
