/*
 * Stores a received route on the selected vehicle in the UI state; with no selected vehicle, the
 * route is dropped and the selection stays null.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.location.models.Directions
import kotlinx.coroutines.flow.update

internal class UpdateRouteHandler(
    private val model: MapViewModel,
) : (Directions) -> Unit {

    override fun invoke(route: Directions) {
        model.uiState.update { state ->
            state.copy(selectedVehicle = state.selectedVehicle?.copy(route = route))
        }
    }
}
