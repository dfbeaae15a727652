/*
 * Bundles one filter option's type, icon id, title and selection flag for display.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

data class MapFilterPresentation(
    val filterType: FilterType,
    val icon: Int,
    val title: String,
    val isSelected: Boolean
)
