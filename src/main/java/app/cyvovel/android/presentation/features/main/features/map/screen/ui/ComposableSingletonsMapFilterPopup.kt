/*
 * Top-level vals hold composable lambdas that draw the map filter popup and single filter rows
 * from fixed sample data. Each lambda builds its MapFilterPresentation values inline and passes
 * callbacks that do nothing, so the lambdas share no state and user input has no effect.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import androidx.compose.runtime.Composable

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.features.map.screen.FilterType
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFilterPresentation
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract

//region PopupLayoutPreview
val filterPopupPreview: @Composable () -> Unit = @Composable {
    // The two sample filters share one icon, and only the first is selected, so the popup shows a
    // row in each state. isSelectionAvaliable is true, and the two-argument action sink discards
    // both values.
    ShowPopupContent(
        presentation = MapViewContract.MapFiltersPopupPresentation(
            filters = listOf(
                MapFilterPresentation(
                    type = FilterType.MOPED_45,
                    icon = R.drawable.ic_moped,
                    name = "45 km p/h",
                    isSelected = true
                ),
                MapFilterPresentation(
                    type = FilterType.MOPED_25,
                    icon = R.drawable.ic_moped,
                    name = "25 km p/h",
                    isSelected = false
                )
            ),
            isSelectionAvaliable = true
        ),
        actionSink = { _, _ -> /* ignore */ }
    )
}
//endregion

//region FilterRowPreview
val filterRowSelectedPreview: @Composable () -> Unit = @Composable {
    // This is the selected row; only isSelected differs from the two lambdas below.
    ShowFilterRow(
        filter = MapFilterPresentation(
            type = FilterType.MOPED_45,
            icon = R.drawable.ic_moped,
            name = "45 km p/h",
            isSelected = true
        ),
        onClick = { /* ignore */ }
    )
}

val filterRowUnselectedPreview: @Composable () -> Unit = @Composable {
    // The data matches the selected row above except that isSelected is false, so the row is drawn
    // unselected and the click is ignored.
    ShowFilterRow(
        filter = MapFilterPresentation(
            type = FilterType.MOPED_45,
            icon = R.drawable.ic_moped,
            name = "45 km p/h",
            isSelected = false
        ),
        onClick = { /* ignore */ }
    )
}
//endregion

//region FilterRowPreview
val filterRowUnselectedAltPreview: @Composable () -> Unit = @Composable {
    // The row data is identical to filterRowUnselectedPreview: MOPED_45, unselected, with a no-op
    // click.
    ShowFilterRow(
        filter = MapFilterPresentation(
            type = FilterType.MOPED_45,
            icon = R.drawable.ic_moped,
            name = "45 km p/h",
            isSelected = false
        ),
        onClick = { /* ignore */ }
    )
}
//endregion
