/*
 * Starts a loading coroutine on the map view model that watches the screen bounds and keeps the UI
 * state on the city closest to the centre of those bounds. Each non-null bounds value goes through
 * transformToClosestCity, and repeated or null results are dropped, so the work below runs only
 * when the closest city changes. For each new city it first records a tracking event. It then
 * rewrites the city, the footer car flag and the filter popup in a single state update.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Starts closest-city visual tracking.
 */
internal class ClosestVisualCityStarter(
    private val model: MapViewModel
) : (List<City>) -> Any? {

    override fun invoke(cities: List<City>): Any? =
        model.launchLoading {
            model.screenBoundsFlow
                .filterNotNull()
                .map { bounds ->
                    model.transformToClosestCity(
                        cities,
                        bounds.center[0],
                        bounds.center[1]
                    )
                }
                .distinctUntilChanged { old, new -> old == new }
                .filterNotNull()
                .collect { closestCity ->
                    model.tracking.trackCity(closestCity.label, closestCity.id)
                    // hasCar is true if any active modality has vehicle type CAR; for example,
                    // modalities BIKE and CAR give true.
                    val hasCar = closestCity.activeModalities
                        .map { it.vehicleType }
                        .any { it == VehicleType.CAR }
                    model.uiState.update { oldState ->
                        closestCity.activeModalities
                            .map { it.vehicleType }
                            .contains(VehicleType.CAR)
                        // The filter list depends on the city's isShowFilter flag, and any change
                        // to a filter's selection is also written back to the provider so the two
                        // stay consistent.
                        val filters = model.mapStateProvider.getFilters(closestCity.isShowFilter)
                            .map { filter ->
                                // Switching to another city selects every filter again
                                if (model.uiStateFlow.value.city != closestCity) {
                                    val shouldSelect = true
                                    model.mapStateProvider.setFilterSelected(filter.filterType, shouldSelect)
                                    filter.copy(selected = shouldSelect)
                                } else {
                                    filter
                                }
                            }
                        // canApply needs at least one filter and isFiltersEnabled exactly true, so
                        // a null flag blocks applying; the popup's showFilter follows the new
                        // city.
                        oldState.copy(
                            city = closestCity,
                            footer = oldState.footer.copy(
                                hasCar = hasCar
                            ),
                            filtersPopup = oldState.filtersPopup.copy(
                                filters = filters,
                                showFilter = closestCity.isShowFilter,
                                canApply = filters.isNotEmpty() &&
                                        model.uiStateFlow.value.isFiltersEnabled == true
                            )
                        )
                    }
                }
        }
}
