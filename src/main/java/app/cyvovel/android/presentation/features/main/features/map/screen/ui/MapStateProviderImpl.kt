/*
 * Stores the map filter switches in SharedPreferences. getFilterPresentations reads each filter's
 * stored on/off state into a MapFilterPresentation, and setFilterSelected writes it back. Both
 * build the key the same way from the filter type's string form, so the two must stay in step. The
 * object keeps no state of its own, so every call reads fresh values.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import android.content.Context
import android.content.SharedPreferences

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.map.screen.FilterType
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFilterPresentation

class MapStateProviderImpl(private val context: Context, private val preferences: SharedPreferences) : MapStateProvider {
    private fun isFilterSelected(filterType: FilterType): Boolean {
        // A filter that has never been written reads as selected, because the default is true.
        return preferences.getBoolean("app.cyvovel.android.presentation.MapFilterState_$filterType", true)
    }

    override fun getFilterPresentations(isMopedFiltersAvailable: Boolean): List<MapFilterPresentation> {
        return buildList {
            // Without moped availability the list is empty. Otherwise it holds the 45 and 25
            // entries in that order, which share one icon and differ only in the max_speed value
            // put into the title.
            if (isMopedFiltersAvailable) {
                addAll(
                    listOf(
                        MapFilterPresentation(
                            filterType = FilterType.MOPED_45,
                            icon = R.drawable.ic_moped,
                            title = localizedStringWithContext(context, R.string.map_filter_mopeds_switch, mapOf("max_speed" to "45")),
                            isSelected = isFilterSelected(FilterType.MOPED_45)
                        ),
                        MapFilterPresentation(
                            filterType = FilterType.MOPED_25,
                            icon = R.drawable.ic_moped,
                            title = localizedStringWithContext(context, R.string.map_filter_mopeds_switch, mapOf("max_speed" to "25")),
                            isSelected = isFilterSelected(FilterType.MOPED_25)
                        )
                    )
                )
            }
        }
    }

    override fun setFilterSelected(filterType: FilterType, isSelected: Boolean) {
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // a following getFilterPresentations already sees the new value.
        preferences.edit().putBoolean("app.cyvovel.android.presentation.MapFilterState_$filterType", isSelected).apply()
    }

    companion object
}
