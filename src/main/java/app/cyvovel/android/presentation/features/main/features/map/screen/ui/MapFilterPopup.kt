/*
 * Shows a modal bottom sheet where the user switches the 45 and 25 moped map filters on or off.
 * MapFilterPopup hosts the sheet and hands its body to PopupContent. PopupContent finds both moped
 * entries in the presentation's filter list and draws MopedFilters only when isShown is true and
 * both entries exist. Each FilterRow draws a switch whose position comes only from isSelected and
 * reports toggles upward. MopedFilters tags each toggle with that row's filter type before calling
 * onFilterStateChanged.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.map.screen.FilterType
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFilterPresentation
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.lilacLight
import app.cyvovel.common.ui.teal
import app.cyvovel.common.ui.white

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapFilterPopup(
    filterPopupPresentation: MapViewContract.MapFiltersPopupPresentation,
    onFilterStateChanged: (filterType: FilterType, state: Boolean) -> Unit,
    onPopupDismissed: () -> Unit
) {
    // With skipPartiallyExpanded = false the sheet may rest at a partial height before it is fully
    // expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // A dismiss request only calls onPopupDismissed. Nothing here stops composing the sheet, so
    // whoever handles that callback must remove it.
    ModalBottomSheet(
        onDismissRequest = { onPopupDismissed() },
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        containerColor = white
    ) {
        // isShown is checked inside PopupContent, not here. When it is false the sheet still
        // opens, showing only the column's bottom padding.
        PopupContent(filterPopupPresentation, onFilterStateChanged)
    }
}

@Composable
@Preview(showBackground = true)
private fun FilterPopupPreview() {
    // MOPED_45 is selected and MOPED_25 is not. Both types are present, so the preview passes
    // PopupContent's check and draws the moped section.
    val filter2542 = listOf(
        MapFilterPresentation(
            filterType = FilterType.MOPED_45,
            icon = R.drawable.ic_check_circle,
            title = "Something",
            isSelected = true
        ),
        MapFilterPresentation(
            filterType = FilterType.MOPED_25,
            icon = R.drawable.ic_check_circle,
            title = "Else",
            isSelected = false
        )
    )
    CheckDefaultTheme {
        PopupContent(
            MapViewContract.MapFiltersPopupPresentation(
                filters = filter2542,
                isShown = true
            )
        ) { _, _ -> }
    }
}

@Composable
private fun FilterRow(
    presentation: MapFilterPresentation,
    onCheckedChange: (Boolean) -> Unit
) {
    // The 64dp minimum height keeps rows even when a title is short. Taller content can still grow
    // the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 64.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative (null contentDescription). The background comes before min size
        // and padding, so the grey fills the whole box of at least 48dp, with the icon inset by
        // 12dp.
        Icon(
            painter = painterResource(id = presentation.icon),
            contentDescription = null,
            modifier = Modifier
                .background(color = grayLight)
                .defaultMinSize(48.dp, 48.dp)
                .padding(12.dp),
            tint = black
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) makes the title take the remaining width, which pushes the switch to the
        // row's end.
        Text(
            text = presentation.title,
            modifier = Modifier
                .weight(1f),
            style = CheckTypography.Body.Regular.small()
        )
        // checked comes only from presentation.isSelected. The switch moves only after the caller
        // supplies a presentation with the new state.
        Switch(
            checked = presentation.isSelected,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors().copy(
                checkedTrackColor = blueSky,
                uncheckedTrackColor = lilacLight
            )
        )
    }
}

@Composable
private fun SelectedFilterRowPreview() {
    CheckDefaultTheme {
        FilterRow(MapFilterPresentation(
            icon = R.drawable.ic_check_circle,
            title = "Something",
            isSelected = true,
            filterType = FilterType.MOPED_45
        ), {})
    }
}

@Composable
private fun UnselectedFilterRowPreview() {
    CheckDefaultTheme {
        FilterRow(MapFilterPresentation(
            icon = R.drawable.ic_check_circle,
            title = "Something",
            isSelected = false,
            filterType = FilterType.MOPED_45
        ), {})
    }
}

@Composable
private fun UnselectedDisabledFilterRowPreview() {
    CheckDefaultTheme {
        FilterRow(MapFilterPresentation(
            icon = R.drawable.ic_check_circle,
            title = "Something",
            isSelected = false,
            filterType = FilterType.MOPED_45
        ), {})
    }
}

@Composable
@Suppress("MagicNumber")
private fun PopupContent(presentation: MapViewContract.MapFiltersPopupPresentation, onFilterStateChanged: (filterType: FilterType, state: Boolean) -> Unit) {
    // The column always gets 16dp side padding and 32dp bottom padding, even when no rows are
    // drawn.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
    ) {
        // firstOrNull takes the first entry of each type and ignores any later duplicates. A
        // missing type gives null.
        val filter45 = presentation.filters.firstOrNull { it.filterType == FilterType.MOPED_45 }
        val filter25 = presentation.filters.firstOrNull { it.filterType == FilterType.MOPED_25 }
        val isVisible = presentation.isShown

        if (isVisible) {
            // Moped filters are only shown when both moped filter types are present
            val filtersVisible = listOf(filter25, filter45).all { it != null }
            if (filtersVisible) {

                MopedFilters(filter25, filter45, onFilterStateChanged)

                // The gap follows the moped section and is left out with it.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}

@Suppress("MagicNumber")
@Composable
private fun MopedFilters(filter25: MapFilterPresentation?, filter45: MapFilterPresentation?, onFilterStateChanged: (filterType: FilterType, state: Boolean) -> Unit) {
    // The heading is the localized string uppercased and tinted teal. It is fetched with the
    // current composition's Context.
    Text(text = localizedStringWithContext(LocalContext.current, R.string.map_filter_title_mopeds).uppercase(), color = teal, style = CheckTypography.Label.Regular.large())
    // Rows come out 45 first, then 25, whatever order the filters list uses. A null entry just
    // drops its row.
    filter45?.let { filter ->
        FilterRow(filter) {
            // The lambda captures this row's filterType, so the caller gets the type together with
            // the new checked value. A toggle on MOPED_45 to off gives (MOPED_45, false).
            onFilterStateChanged(filter.filterType, it)
        }
    }
    filter25?.let { filter ->
        FilterRow(filter) {
            onFilterStateChanged(filter.filterType, it)
        }
    }
}
