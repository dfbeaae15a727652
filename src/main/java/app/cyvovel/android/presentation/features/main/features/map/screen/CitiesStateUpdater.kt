/*
 * Writes each city list it receives into the map view model's UI state and leaves every other
 * field as it was.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.city.models.City
import kotlinx.coroutines.flow.update

/**
 * Updates cities list in state.
 */
internal class CitiesStateUpdater(
    private val model: MapViewModel
) : (List<City>) -> Unit {

    override fun invoke(cities: List<City>) {
        // Because update retries the copy against the latest value, a change made to another field
        // at the same time is not overwritten.
        model.uiState.update { it.copy(cities = cities) }
    }
}
