/*
 * Collects effects from the destination input view model and turns each one into navigation, plus
 * a map update when a destination is submitted. Both effect kinds end by popping the back stack.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputContract
import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel

internal suspend fun handleDestinationEffects(
    inputModel: DestinationInputViewModel,
    actions: MainActions,
    mapModel: MapViewModel,
) {
    inputModel.effects.collect { effect ->
        when (effect) {
            is DestinationInputContract.Effect.Close -> {
                actions.onPopBackStack()
            }
            is DestinationInputContract.Effect.SubmitDestination -> {
                // The map model gets the destination before the pop, so it already holds the value
                // when the map screen is shown again.
                mapModel.setDestinationWithCity(effect.destination)
                actions.onPopBackStack()
            }
        }
    }
}
