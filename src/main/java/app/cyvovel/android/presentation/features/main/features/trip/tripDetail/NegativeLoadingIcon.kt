/*
 * Shows the thumbs-down icon inside Loader, passing the negative-answer loading flag and the
 * theme's onSurface color.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.cyvovel.common.ui.common.Loader

@Composable
private fun RowScope.NegativeLoadingIcon(state: TripDetailScreenViewModel.TripDetailUiState) {
    // It reads only the negative flag, so a pending positive answer leaves this icon unaffected.
    Loader(
        state.isQuestionNegativeLoading,
        MaterialTheme.colorScheme.onSurface,
    ) {
        ThumbsDownIcon()
    }
}
