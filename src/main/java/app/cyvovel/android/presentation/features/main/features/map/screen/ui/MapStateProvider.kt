/*
 * Contract for building the map's moped filter switch models and for recording whether each filter
 * type is switched on.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import app.cyvovel.android.presentation.features.main.features.map.screen.FilterType
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFilterPresentation

interface MapStateProvider {
    fun getFilterPresentations(isMopedFiltersAvailable: Boolean): List<MapFilterPresentation>
    fun setFilterSelected(filterType: FilterType, isSelected: Boolean)
}
