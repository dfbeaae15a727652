/*
 * Adds one lazy-list item that shows the earned-coins info, handing it the whole UI state and
 * click callback.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.foundation.lazy.LazyListScope

internal fun LazyListScope.EarnedCoinsInfoItem(
    state: TripDetailScreenViewModel.TripDetailUiState,
    onClick: () -> Unit,
) {
    item {
        EarnedCoinsInfo(
            state,
            onClick,
        )
    }
}
